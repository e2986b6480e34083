/*
 * Wraps a string into lines at the widget width and at explicit newlines with a LineBreakMeasurer,
 * then measures or draws those lines. getMinSize and paint run the same line loop, rebuilding the
 * measurer from the current text and font each time, and both overwrite the stored height with the
 * summed line heights. paint also caches a one-line text size and, through the position, a text
 * location, which setPosition clears so the next paint places the text again.
 */
package calvadex.gui.widgets;

import calvadex.gui.Constants;
import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.WidgetAbstract;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

/**
 * A piece of text, wrapped to the widget width.
 */
public class Text extends WidgetAbstract {

    private String text;
    private boolean wordWarp = true;
    private Constants.VerticleAlignment verticleAlignment = Constants.VerticleAlignment.TOP;
    private Constants.HorizontalAlignment horizontalAlignment = Constants.HorizontalAlignment.LEFT;
    /**
     * Rebuilt at the start of every getMinSize and paint call, so a change of text or font needs
     * no reset.
     */
    private LineBreakMeasurer lineMeasurer;
    private int paragraphStart;
    private int paragraphEnd;

    private Position position = Position.CENTER;
    /**
     * Cached result of position.place; it is computed only once both the size and textSize are
     * known, which first happens at the end of a paint.
     */
    private Location textLocation = null;
    /**
     * Font.getFont reads a system property and gives null when it is not set; a null font makes
     * each method fall back to the Graphics2D's current font.
     */
    private Font font = Font.getFont("Arial");
    private Color color = Color.WHITE;
    private Size textSize = null;
    /**
     * Set from single-line metrics by getTextSize during paint; -1 until the first paint.
     */
    private int fontHeight = -1;
    private int fontWidth;

    public Text() {
        super();
    }

    public Text(String text, Size size) {
        super();
        this.setText(text);
        this.setSize(size);
    }

    @Override
    public void doLayout(Graphics2D g) {
    }

    @Override
    public Size getMinSize(Graphics2D g) {
        AttributedString attributedString;
        AttributedCharacterIterator paragraph;

        attributedString = new AttributedString(text);
        Font now_font = font;
        if (now_font == null)
            now_font = g.getFont();
        attributedString.addAttribute(TextAttribute.FONT, now_font);
        paragraph = attributedString.getIterator();
        paragraphStart = paragraph.getBeginIndex();
        paragraphEnd = paragraph.getEndIndex();
        FontRenderContext frc = g.getFontRenderContext();
        lineMeasurer = new LineBreakMeasurer(paragraph, frc);
        float breakWidth = this.getSize().getWidth();
        float drawPosY = 0;
        lineMeasurer.setPosition(paragraphStart);
        TextLayout layout;

        g.setColor(color);
        while (lineMeasurer.getPosition() < paragraph.getEndIndex()) {
            int next = lineMeasurer.nextOffset(breakWidth);
            int limit = next;
            // Break lines at explicit newlines as well as at the width
            int charat = text.indexOf('\n', lineMeasurer.getPosition() + 1);
            // The search starts one past the current position, so a newline that begins the
            // current line is not found again. For "ab\ncd" from position 0 the newline is at 2,
            // so the first line is "ab".
            if (next > charat - lineMeasurer.getPosition() && charat != -1) {
                limit = charat - lineMeasurer.getPosition();
            }
            layout = lineMeasurer.nextLayout(breakWidth, lineMeasurer.getPosition() + limit, false);
            float drawPosX = 0;
            if (!layout.isLeftToRight()) {
                drawPosX = breakWidth - layout.getAdvance();
            }
            drawPosY += layout.getAscent();
            drawPosY += (layout.getDescent() + layout.getLeading());
        }
        // Height is the summed ascent, descent and leading of every line, truncated, plus 2; two
        // lines of ascent 12, descent 3 and leading 1 give 32 and a height of 34.
        this.setSize(new Size(this.getSize().getWidth(), ((int) drawPosY) + 2));
        return this.getSize();
    }

    @Override
    public void paint(Graphics2D g) {
        AttributedString attributedString;
        AttributedCharacterIterator paragraph;

        attributedString = new AttributedString(text);
        Font now_font = font;
        if (now_font == null)
            now_font = g.getFont();
        attributedString.addAttribute(TextAttribute.FONT, now_font);
        paragraph = attributedString.getIterator();
        paragraphStart = paragraph.getBeginIndex();
        paragraphEnd = paragraph.getEndIndex();
        FontRenderContext frc = g.getFontRenderContext();
        lineMeasurer = new LineBreakMeasurer(paragraph, frc);
        float breakWidth = this.getSize().getWidth();
        float drawPosY = 0;
        lineMeasurer.setPosition(paragraphStart);
        TextLayout layout;

        g.setColor(color);
        while (lineMeasurer.getPosition() < paragraph.getEndIndex()) {
            int next = lineMeasurer.nextOffset(breakWidth);
            int limit = next;
            // Break lines at explicit newlines as well as at the width
            int charat = text.indexOf('\n', lineMeasurer.getPosition() + 1);
            if (next > charat - lineMeasurer.getPosition() && charat != -1) {
                limit = charat - lineMeasurer.getPosition();
            }
            layout = lineMeasurer.nextLayout(breakWidth, lineMeasurer.getPosition() + limit, false);
            float drawPosX = 0;
            if (!layout.isLeftToRight()) {
                drawPosX = breakWidth - layout.getAdvance();
            }
            drawPosY += layout.getAscent();
            layout.draw(g, drawPosX, drawPosY);
            drawPosY += (layout.getDescent() + layout.getLeading());
        }
        this.setSize(new Size(this.getSize().getWidth(), ((int) drawPosY) + 2));
        this.getTextSize(text, g);
        workOutOffsets();
    }

    private Size getTextSize(String text, Graphics2D g) {
        Font nowFont = this.font;
        if (nowFont == null) {
            nowFont = g.getFont();
        }
        if (text == null)
            text = "";
        LineMetrics lm = nowFont.getLineMetrics(text, g.getFontRenderContext());
        // Adding 0.5 before the cast rounds to nearest, so 13.6 becomes 14; these are metrics of
        // the whole string on one line, not of the wrapped block.
        this.fontHeight = (int) (lm.getHeight() + .5f);
        this.fontWidth = (int) (nowFont.getStringBounds(text, g.getFontRenderContext()).getWidth() + .5);
        this.textSize = new Size(this.fontWidth, this.fontHeight);
        return this.textSize;
    }

    private void workOutOffsets() {
        // While both sizes are unknown the location stays null, and once set it is kept until
        // setPosition clears it.
        if (this.textLocation == null) {
            Size size = this.getSize();
            if (size != null && textSize != null) {
                this.textLocation = this.position.place(size, textSize);
            }
        }
    }

    public void setPosition(Position position) {
        this.position = position;
        this.textLocation = null;
    }

    public Position getPosition() {
        return this.position;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setWordWarp(boolean wordWarp) {
        this.wordWarp = wordWarp;
    }

    public boolean isWordWarp() {
        return wordWarp;
    }

    public void setVerticleAlignment(Constants.VerticleAlignment verticleAlignment) {
        this.verticleAlignment = verticleAlignment;
    }

    public Constants.VerticleAlignment getVerticleAlignment() {
        return verticleAlignment;
    }

    public void setHorizontalAlignment(Constants.HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public Constants.HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setColor(Color color) {
        this.color = color;
    }

}
