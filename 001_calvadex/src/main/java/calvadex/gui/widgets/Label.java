package calvadex.gui.widgets;

import calvadex.data.Value;
import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.WidgetAbstract;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.util.ArrayList;

/**
 * A Label is a widget containing simple text.
 */
public class Label extends WidgetAbstract
{
	/**
	 * Added to every drawn x position; defaults to 0.
	 */
	private Value<Integer> horizontalOffsetValue= new Value<Integer>(0);
	/**
	 * When set, its toString replaces the text each time the text is read or painted.
	 */
	private Value labelValue = null;
	
	private static final boolean DEBUG_GFX=false;
	
	private Position position=Position.CENTER;			// position of text (left,right,centre)
	private Location textLocation=null;							// where we work out the text should go
	private Size textSize=null;
	private String text=null;
	private Font font= new Font("Arial", Font.PLAIN, 12);
	private Color color=Color.WHITE,highlightColor=Color.BLACK;
	/**
	 * The height of one line; -1 means nothing has been measured yet.
	 */
	private int fontHeight=-1,fontWidth,fontDecent;

    /**
     * Constructs a new Label with no text.
     */
	public Label()
	{
	}

    /**
     * Constructs a new <code>Label</code> with the given text.
     * 
     * @param text
     *            Text for new Label
     */
	public Label(String text)
	{
		setText(text);
	}

    
    /**
     * Constructs a new <code>Label</code> with the given text value.
     * 
     * @param labelValue
     *            Text value for new Label
     * @see calvadex.data.Value
     */
	public Label(Value labelValue)
	{
		this.labelValue=labelValue;
	}
	
	
	@Override
	public void doLayout(Graphics2D g)
	{
		// no layout required at the moment
	}

	@Override
	public void setSize(Size size)
	{
		super.setSize(size);
		textLocation=null;								// placed again for the new size
	}
		
	@Override
	public Size getMinSize(Graphics2D g)
	{
		if (textSize==null)
		{
			textSize=getTextSize(text,g);
		}
		
		return textSize;
	}

    /**
     * Calculates the Size of the supplied text.
     * 
     * @param text
     *            text to be measured (do not use getText here)
     * @param g
     *            Graphics2D object with necessary settings
     */
	protected Size calculateTextSize(String text,Graphics2D g)
	{
		// A null font falls back to the font of the graphics context.
		Font nowFont = font;
		if (nowFont == null)
			nowFont = g.getFont();

		if (text == null) text = "";

		LineMetrics metrics=nowFont.getLineMetrics(text, g.getFontRenderContext());
		// Width and height are rounded half up, e.g. a width of 41.6 becomes 42.
		return new Size(
				(int) (nowFont.getStringBounds(text, g.getFontRenderContext()).getWidth() + 0.5),(int) (metrics.getHeight() + 0.5f));
	}
	
	protected Location getTextLocation()
	{
		return textLocation;
	}
	
    private Size getTextSize(String text,Graphics2D g)
	{
		Font nowFont=font;
		if (nowFont==null) nowFont=g.getFont();
	
		if (labelValue!=null) text=labelValue.toString();
		if (text==null) text="";
		
		LineMetrics metrics=nowFont.getLineMetrics(text, g.getFontRenderContext());
		fontHeight=(int)(metrics.getHeight()+0.5f);
		fontWidth=(int) (nowFont.getStringBounds(text, g.getFontRenderContext()).getWidth()+0.5);
		ArrayList<String> lines=wrap(text);
		if (lines.size()>1)
		{
			// Measured as paint draws it: the widest wrapped line, one font height per line.
			fontWidth=0;
			for (String line : lines)
			{
				String drawn=line.substring(0, line.length()-1);	// without the trailing space
				fontWidth=Math.max(fontWidth, (int) (nowFont.getStringBounds(drawn, g.getFontRenderContext()).getWidth()+0.5));
			}
		}
		// The descent is kept so paint can place the baseline at the bottom of the line minus the
		// descent.
		fontDecent=(int)(metrics.getDescent()+0.5f);
		
		textSize=new Size(fontWidth,fontHeight*Math.max(lines.size(), 1));

		return textSize;
		
	}

	@Override
	public void paint(Graphics2D g)
	{
		paint(g,-1,-1);
	}
	
	public void paint(Graphics2D g,int highlightStart,int highlightEnd)
	{
		int xOffset=horizontalOffsetValue.getValue();
		// The text is measured before any position is worked out, first and after any change.
		if (textSize==null) getMinSize(g);

		workOutOffsets();
		
		Font now_font=font;
		if (now_font==null) now_font=g.getFont();
	
		if (labelValue!=null) text=labelValue.toString();
		
		if (text!=null && textLocation!=null)
		{
			// A start of -1 means no highlight: the text is drawn plainly, wrapped.
			if (highlightStart == -1)
			{
				if (text != null && text.length() > 0)
				{
					g.setFont(now_font);
					g.setColor(color);

					int cnt = 1;
					for (String line : wrap(text))
					{
						// Line cnt sits one font height lower per line, with the baseline descent
						// above its bottom.
						g.drawString(line, textLocation.getX()+xOffset, textLocation.getY() + fontHeight * cnt - fontDecent);
						cnt++;
					}
				}
			}
			else
			{
				int xoff=0;
				// Text before the highlight is drawn normally and its width shifts the highlighted
				// part right.
				if (highlightStart>0)
				{
					String startText=text.substring(0, highlightStart);
					g.setFont(now_font);
					g.setColor(color);
					g.drawString(startText, textLocation.getX()+xOffset, textLocation.getY()+fontHeight-fontDecent);
					xoff=calculateTextSize(startText,g).getWidth();
				}
				
				
				// The end is clamped to the text length and the start to 0 before taking the
				// substring.
				if (highlightEnd>text.length()) highlightEnd=text.length();
				
				if (highlightStart<0) highlightStart=0;
				
				String highlightText=text.substring(highlightStart, highlightEnd);
				int highlightWidth=calculateTextSize(highlightText,g).getWidth();

				// draw coloured selection box
				g.setColor(color);

				Size sz=getSize();
				
				// The highlight box spans the full widget height from the top, in the normal text
				// colour.
				g.fillRect(xoff+textLocation.getX()+xOffset,0 , highlightWidth, sz.getHeight());

				// draw value
				g.setFont(now_font);
				// Highlighted text uses the contrasting colour so it stays readable on the box.
				g.setColor(highlightColor);
				g.drawString(highlightText, textLocation.getX()+xoff+xOffset, textLocation.getY()+fontHeight-fontDecent);
				
			
				xoff+=highlightWidth;
				
				if (highlightEnd<text.length())
				{
					String tailText=text.substring(highlightEnd);
					g.setFont(now_font);
					g.setColor(color);
					g.drawString(tailText, textLocation.getX()+xoff+xOffset, textLocation.getY()+fontHeight-fontDecent);
				}
			}
		}
	}
	
	/**
	 * Wraps words into lines of about 60 characters.
	 */
	private static ArrayList<String> wrap(String text)
	{
		ArrayList<String> lines = new ArrayList<String>();
		String[] words = text.split(" ");
		int i = 0;

		while (i < words.length)
		{
			String line = "";

			// Words are added until the line reaches 60 characters, so a line can run
			// past 60 by its last word; each word keeps a trailing space.
			while (i < words.length && line.length() < 60)
			{
				line += words[i] + " ";
				i++;
			}
			lines.add(line);
		}
		return lines;
	}

	private void workOutOffsets()
	{
		// The location is worked out once and kept until cleared; without both a size and a
		// measured text size it stays null and paint draws nothing.
		if (textLocation==null)
		{
			Size size=getSize();
			if (size!=null && textSize!=null)
			{
				textLocation=position.place(size, textSize);
			}
		}
	}

    /**
     * Sets the text of what will be displayed.
     * 
     * @param text
     *            text to display
     */
	public void setText(String text)
	{
		this.text=text;
		invalidateLayout();
	}
	
	/**
	 * @return text currently being displayed
	 */
	public String getText()
	{
		if (labelValue!=null) text=labelValue.toString();
		
		return text;
	}
	
	
	/**
	 * Sets the font for the Label.
	 */
	public void setFont(Font font)
	{
		this.font=font;
		invalidateLayout();
	}
	
	public Font getFont()
	{
		return font;
	}

	public void setColor(Color color)
	{
		this.color=color;
		// An RGB sum below 384, an average under 128, counts as dark and gets white highlight
		// text; e.g. (200,200,0) sums to 400 and gets black.
		int w=color.getRed()+color.getGreen()+color.getBlue();
		
		if (w<256+128)
			highlightColor=Color.white;
		else
			highlightColor=Color.black;
	}
	
	public Color getColor()
	{
		return color;
	}

	public void setPosition(Position position)
	{
		this.position=position;
		textLocation=null;								// force layout to be done again
	}
	
	public Position getPosition()
	{
		return position;
	}

	@Override
	public void invalidateLayout()
	{
		// This clears the measured size and the text location, so both are worked out again;
		// invalideLayout below clears only the location.
		textSize=null;
		textLocation=null;
		super.invalidateLayout();
	}
	
	public void invalideLayout()
	{
		textLocation=null;
		super.invalidateLayout();
	}

	/**
	 * The value is read on every paint, so it must not be null.
	 */
	public void setHorizontalOffsetValue(Value<Integer> horizontalOffsetValue) {
		this.horizontalOffsetValue = horizontalOffsetValue;
	}

}
