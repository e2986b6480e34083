/*
 * CheckBox draws a caption beside a small square that is filled while the Boolean value is true,
 * and flips that value when the left button is pressed and then released over it. getMinSize
 * measures the text once for each of four states (normal, mouse-over, disabled, pressed), using
 * each state's font or falling back to fontNormal, and caches the results until text_size is
 * cleared by setText, a font setter or invalidateLayout. paint relies on those cached sizes and
 * baselines, and picks the pressed state first, then disabled, then mouse-over. A press arms the
 * toggle, a release fires it, and leaving the widget disarms it.
 */
package calvadex.gui.widgets;

import calvadex.data.Value;
import calvadex.gui.Constants;
import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.WidgetAbstract;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

public class CheckBox extends WidgetAbstract
{
	private Position position=Position.CENTER;			// position of text (left,right,centre)
	/**
	 * Null means the per-state sizes and baselines below must be measured again; getMinSize fills
	 * them in and stores the combined result here.
	 */
	private Size text_size=null;
	private String text="";
	private Size sizeDisabled,sizeNormal,sizeMouseOver,sizeButtonPressed;
	/**
	 * Each holds the font descent rounded to whole pixels, e.g. a descent of 3.4 gives (int)(3.9)
	 * = 3; -1 until measured.
	 */
	private int baseLineNormal=-1,baseLineMouseOver=-1,baseDisabled=-1,baseButtonPressed=-1;
	
	private Font fontDisabled=null,fontNormal=Constants.DEFAULT_FONT,fontMouseOver=null,fontPressed=null;
	private Color colorDisabled=Color.DARK_GRAY,colorNormal=Color.WHITE,colorMouseOver=Color.YELLOW,colorPressed=Color.BLUE;
	
	/**
	 * Set only by an enabled left-button press; cleared by the left release or by leaving the
	 * widget, and only a release while it is set flips the value.
	 */
	private boolean mousePressed=false;
	
	private boolean disabled=false;											// enabled/disabled state
	private Value<Boolean> checkedValue;									// value (linked or local)

	public CheckBox(Value<Boolean> checkedValue)
	{
		this.checkedValue=checkedValue;
	}
	
	public CheckBox(Value<Boolean> checkedValue,String text)
	{
		this(checkedValue);
		setText(text);
	}
	
	@Override
	public void doLayout(Graphics2D g)
	{
	}

	@Override
	public void setSize(Size size)
	{
		super.setSize(size);
	}
		
	@Override
	public Size getMinSize(Graphics2D g)
	{
		if (text_size==null)
		{
			Rectangle2D maxCharBounds=getSafeFontDisabled().getMaxCharBounds(g.getFontRenderContext());
			Rectangle2D stringBounds= getSafeFontDisabled().getStringBounds(getText(),g.getFontRenderContext());
			sizeDisabled=new Size((int)stringBounds.getWidth(),(int)maxCharBounds.getHeight());
			
			
			LineMetrics metrics=fontNormal.getLineMetrics(getText(), g.getFontRenderContext());
			baseLineNormal=(int)(metrics.getDescent()+0.5f);
			maxCharBounds=fontNormal.getMaxCharBounds(g.getFontRenderContext());
			stringBounds= fontNormal.getStringBounds(getText(),g.getFontRenderContext());
			// The width adds one character height to leave room for the square drawn left of the
			// text, which is one font height wide; e.g. text 40 px wide with height 16 gives
			// Size(56,16).
			sizeNormal=new Size((int)stringBounds.getWidth()+(int)maxCharBounds.getHeight(),(int)maxCharBounds.getHeight());

			// When this state's font equals the normal one, the normal measurements are reused
			// instead of being measured again.
			if (!fontNormal.equals(getSafeFontMouseOver()))
			{
				metrics=getSafeFontMouseOver().getLineMetrics(getText(), g.getFontRenderContext());
				baseLineMouseOver=(int)(metrics.getDescent()+0.5f);
				maxCharBounds=getSafeFontMouseOver().getMaxCharBounds(g.getFontRenderContext());
				stringBounds= getSafeFontMouseOver().getStringBounds(getText(),g.getFontRenderContext());
				sizeMouseOver=new Size((int)stringBounds.getWidth()+(int)maxCharBounds.getHeight(),(int)maxCharBounds.getHeight());
			}
			else
			{
				baseLineMouseOver=baseLineNormal;
				sizeMouseOver=sizeNormal;
			}

			if (!fontNormal.equals(getSafeFontDisabled()))
			{
				metrics=getSafeFontDisabled().getLineMetrics(getText(), g.getFontRenderContext());
				baseDisabled=(int)(metrics.getDescent()+0.5f);
				maxCharBounds=getSafeFontDisabled().getMaxCharBounds(g.getFontRenderContext());
				stringBounds= getSafeFontDisabled().getStringBounds(getText(),g.getFontRenderContext());
				sizeDisabled=new Size((int)stringBounds.getWidth()+(int)maxCharBounds.getHeight(),(int)maxCharBounds.getHeight());
			}
			else
			{
				baseDisabled=baseLineNormal;
				sizeDisabled=sizeNormal;
			}

			if (!fontNormal.equals(getSafeFontPressed()))
			{
				metrics=getSafeFontPressed().getLineMetrics(getText(), g.getFontRenderContext());
				baseButtonPressed=(int)(metrics.getDescent()+0.5f);
				maxCharBounds=getSafeFontPressed().getMaxCharBounds(g.getFontRenderContext());
				stringBounds= getSafeFontPressed().getStringBounds(getText(),g.getFontRenderContext());
				sizeButtonPressed=new Size((int)stringBounds.getWidth()+(int)maxCharBounds.getHeight(),(int)maxCharBounds.getHeight());
			}
			else
			{
				baseButtonPressed=baseLineNormal;
				sizeButtonPressed=sizeNormal;
			}
			text_size=sizeDisabled.add(sizeNormal).add(sizeMouseOver).add(sizeButtonPressed);
		}
		return text_size;
	}

	@Override
	public void paint(Graphics2D g)
	{
		// Called for its side effect: it fills sizeNormal and the other state fields before they
		// are read below, which matters on the first paint or after the cache is cleared.
		getMinSize(g);
		
		Size size=getSize();
		
		Size fsize=sizeNormal;
		Font ffont=fontNormal;
		Color ccolor=colorNormal;
		int base=baseLineNormal;
		
		// A pressed button takes precedence over disabled and mouse-over, so the pressed look
		// shows while the toggle is armed.
		if (mousePressed)
		{
			fsize=sizeButtonPressed;
			ffont=getSafeFontPressed();
			ccolor=getColorPressed();
			base=baseButtonPressed;
		}
		else 
			if (isDisabled())
			{
				fsize=sizeDisabled;
				ffont=getSafeFontDisabled();
				ccolor=colorDisabled;
				base=baseDisabled;
			} else
				if (isMouseOver())
				{
					fsize=sizeMouseOver;
					ffont=getSafeFontMouseOver();
					ccolor=colorMouseOver;
					base=baseLineMouseOver;
				}
		
		// The state's measured size is placed inside the widget's current size according to
		// position.
		Location topLeft=position.place(size, fsize);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(ccolor);
		g.setFont(ffont);
				
		
		// Text starts one font height right of topLeft, past the box, with its baseline at the
		// bottom minus the descent; e.g. topLeft (10,5), height 16, base 3 draws at (26,18).
		g.drawString(getText(), topLeft.getX()+fsize.getHeight(), topLeft.getY()+fsize.getHeight()-base);

		int font_height=fsize.getHeight();
		// The box is half the line height, centred in the square of side font_height; height 16
		// gives an 8 px box offset by 4.
		int boxSize=font_height/2;  // in pixels
		g.drawRect(topLeft.getX()+(font_height-boxSize)/2, topLeft.getY()+(font_height-boxSize)/2, boxSize, boxSize);
		
		if (checkedValue.getValue())
		{
			// Inset by 2 and shrunk by 3 so the fill sits inside the outline; an 8 px box at x 14
			// is filled from x 16 with width 5.
			g.fillRect(topLeft.getX()+(font_height-boxSize)/2+2, topLeft.getY()+(font_height-boxSize)/2+2, boxSize-3, boxSize-3);
		}		
	}

	@Override
	public boolean managerMousePressed(int x, int y, int button)
	{
		if (button==MouseEvent.BUTTON1 && !disabled)
		{
			// Only the left button arms a toggle, and only while enabled; the toggle itself
			// happens on release.
			mousePressed=true;
			super.managerMousePressed(x, y, button);
			return true;
		}
		return super.managerMousePressed(x, y, button);
	}
	
	@Override
	public boolean  managerMouseReleased(int x, int y, int button)
	{
		// A left release always returns true, even when it was not armed; other buttons return
		// whatever the superclass decides.
		if (button==MouseEvent.BUTTON1)
		{
			if (mousePressed)
			{
				mousePressed=false;
				// Inverts the current value, so each completed click alternates checked and
				// unchecked.
				checkedValue.setValue(!checkedValue.getValue());
			}

			super.managerMouseReleased(x, y, button);
			return true;
		}
		return super.managerMouseReleased(x, y, button);
	}
	
	@Override
	public void managerMouseExited(int x,int y)
	{
		super.managerMouseExited(x, y);
		// Disarming here means a later release no longer toggles the value.
		mousePressed=false;
	}

	/**
	 * These fallbacks let measuring and painting use fontNormal for any state whose own font is
	 * unset.
	 */
	private Font getSafeFontDisabled()
	{
		return fontDisabled==null?fontNormal:fontDisabled;
	}
	
	private Font getSafeFontMouseOver()
	{
		return fontMouseOver==null?fontNormal:fontMouseOver;
	}
	
	private Font getSafeFontPressed()
	{
		return getFontPressed()==null?fontNormal:getFontPressed();
	}
	
	public void setText(String text)
	{
		this.text=text;
		invalidateLayout();
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setPosition(Position position)
	{
		this.position=position;
	}
	
	public Position getPosition()
	{
		return position;
	}

	@Override
	public void invalidateLayout()
	{
		// Clearing the cache makes the next getMinSize or paint measure everything again.
		text_size=null;
		super.invalidateLayout();
	}	
	
	public void setChecked(boolean checked)
	{
		this.checkedValue.setValue(checked);
	}
	
	public boolean isChecked()
	{
		return checkedValue.getValue();
	}
	
	public void setFontDisabled(Font fontDisabled)
	{
		// Font changes alter text metrics, so each font setter drops the cached sizes.
		text_size=null;
		this.fontDisabled = fontDisabled;
	}

	public Font getFontDisabled()
	{
		return fontDisabled;
	}

	public void setFontNormal(Font fontNormal)
	{
		text_size=null;
		this.fontNormal = fontNormal;
	}

	public Font getFontNormal()
	{
		return fontNormal;
	}

	public void setFontMouseOver(Font fontMouseOver)
	{
		text_size=null;
		this.fontMouseOver = fontMouseOver;
	}

	public Font getFontMouseOver()
	{
		return fontMouseOver;
	}

	/**
	 * Colours do not affect measurement, so colour setters leave the cache alone.
	 */
	public void setColorPressed(Color colorPressed)
	{
		this.colorPressed = colorPressed;
	}

	public Color getColorPressed()
	{
		return colorPressed;
	}

	public void setFontPressed(Font fontPressed)
	{
		text_size=null;
		this.fontPressed = fontPressed;
	}

	public Font getFontPressed()
	{
		return fontPressed;
	}

	public void setColorDisabled(Color colorDisabled)
	{
		this.colorDisabled = colorDisabled;
	}

	public Color getColorDisabled()
	{
		return colorDisabled;
	}

	public void setColorNormal(Color colorNormal)
	{
		this.colorNormal = colorNormal;
	}

	public Color getColorNormal()
	{
		return colorNormal;
	}

	public void setColorMouseOver(Color colorMouseOver)
	{
		this.colorMouseOver = colorMouseOver;
	}

	public Color getColorMouseOver()
	{
		return colorMouseOver;
	}

	/**
	 * This affects only which font and colour paint picks and whether a left press arms the
	 * toggle; sizes are not remeasured.
	 */
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	public boolean isDisabled()
	{
		return disabled;
	}
	
}
