/*
 * Editable single-line text field whose real text lives in a Value, while the label shows that
 * text or, in password mode, a row of mask characters. Keystrokes edit the value through a cursor
 * index and an inclusive selection range, with -1 meaning no selection. Mouse events only record
 * pixel positions; paint, which has the Graphics2D needed to measure text, turns them into
 * character indexes, so a click moves the cursor at the next paint. paint then draws a blinking
 * caret, or highlights the selection or the character overwrite mode would replace, and it and
 * acceptKeystroke are synchronized.
 */
package calvadex.gui.widgets;

import calvadex.data.Value;
import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.keyboard.Keyboard;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A text field widget
 */
public class TextField extends Label {

    private static final Logger log = Logger.getLogger(TextField.class.getName());

    /**
     * Each pattern is a character class tested against one character at a time; \Q...\E quotes the
     * listed punctuation, and the NOSPACE variant only leaves out the space.
     */
    public static final String RX_GENERAL_TEXT = "[\\w\\Q ~`!@#$%^&*()_+|\\{}[]:;\"'?/>.<,\\E]";
    public static final String RX_GENERAL_TEXT_NOSPACE = "[\\w\\Q~`!@#$%^&*()_+|\\{}[]:;\"'?/>.<,\\E]";
    public static final String RX_LETTERS = "[A-Za-z]";
    public static final String RX_NUMBERS = "[0-9]";
    public static final String RX_LETTERS_AND_NUMBERS = "[A-Za-z0-9]";

    private static final int BLINK_TIME = 300; // Millisecond

    /**
     * Position between characters, from 0 to the text length; equal to the length puts the caret
     * after the last character.
     */
    private int cursorPos = 0;

    boolean overwrite = false;
    private int maxLength = -1;
    /**
     * Both ends are inclusive, so for "hello" the range 1..3 covers "ell".
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;
    /**
     * Records which end was extended last, so a move back inside the range shrinks from that end.
     */
    private boolean selectionFromStart = false;

    private boolean password = false;
    /**
     * Holds the plain text; getText reads from here, while the label holds what is displayed.
     */
    private Value<String> value;
    private String acceptRegEx = RX_GENERAL_TEXT;
    private char passwordCharacter = '*';
    private int minimunHeight = 0;
    private int minimunWidth = 0;
    /**
     * Pixel x waiting for the next paint to turn it into a character index; -1 means nothing is
     * pending.
     */
    private int newCursorX = -1;
    private int mouseX;
    private int mouseY;
    private int selectX = -1;
    private boolean mouseDown = false;
    private boolean mouseSelectionStarted = false;

    public TextField(Value<String> value) {
        this(value, -1);
    }

    public TextField(Value<String> value, int maxLength) {
        super(value.getValue());
        this.maxLength = maxLength;
        this.value = value;
        this.setCanHaveKeyboardFocus(true);
        this.setPosition(Position.LEFT);
    }

    public char getPasswordCharacter() {
        return passwordCharacter;
    }

    public void setPasswordCharacter(char passwordCharacter) {
        this.passwordCharacter = passwordCharacter;
    }

    public int getMinimunHeight() {
        return minimunHeight;
    }

    public void setMinimunHeight(int minimunHeight) {
        this.minimunHeight = minimunHeight;
    }

    public int getMinimunWidth() {
        return minimunWidth;
    }

    public void setMinimunWidth(int minimunWidth) {
        this.minimunWidth = minimunWidth;
    }

    public String getText() {
        return this.value.getValue();
    }

    public void setText(String text) {
        // The label gets one mask character per character, so "abc" shows as "***", while the
        // value always receives the plain text.
        if (this.password) {
            StringBuffer sb = new StringBuffer();
            for (int t = 0; t < text.length(); t++) {
                sb.append(this.passwordCharacter);
            }
            super.setText(sb.toString());
        } else {
            super.setText(text);
        }
        if (value != null) {
            value.setValue(text);
        }
    }

    public boolean isPassword() {
        return password;
    }

    public void setPassword(boolean password) {
        this.password = password;
        // Masks, or shows again, the text that is already there.
        setText(getText());
    }

    public Size getMinSize(Graphics2D g) {
        // Adds one pixel to the label's width and raises each side to its configured minimum.
        Size labelSize = super.getMinSize(g);
        int w = labelSize.getWidth() + 1;
        int h = labelSize.getHeight();
        if (w < this.minimunWidth) {
            w = this.minimunWidth;
        }
        if (h < this.minimunHeight) {
            h = this.minimunHeight;
        }
        return new Size(w, h);
    }

    public String getAcceptRegEx() {
        return acceptRegEx;
    }

    public void setAcceptRegEx(String acceptRegEx) {
        this.acceptRegEx = acceptRegEx;
    }

    public void setSelectionNone() {
        selectionStart = -1;
        selectionEnd = -1;
    }

    public String getSelectedText() {
        // Prints to standard output, with the text left out in password mode.
        if (selectionStart == -1 || selectionEnd == -1 || selectionEnd < selectionStart) {
            System.out.println("Get selected range issue returns []");
            return null;
        } else {
            String s = this.getText().substring(selectionStart, selectionEnd + 1);
            System.out.println("Get selected text returns [" + (this.password ? "" : s) + "]");
            return s;
        }
    }

    public void setSelectedText(String newText) {
        // Replaces the selection, or inserts at the cursor when there is none. With "hello", no
        // selection, cursor 2 and "XY" the result is "heXYllo" with the cursor at 4; with
        // selection 1..3 and "Z" it is "hZo", the selection becomes 1..1 and the cursor stays.
        int s = cursorPos;
        int e = cursorPos;
        if (selectionStart != -1) {
            s = selectionStart;
        }
        if (selectionEnd != -1) {
            e = selectionEnd + 1;
        }
        String start = "", end = "";
        if (s > 0) {
            start = this.getText().substring(0,s);
        }
        if (e < this.getText().length() && e != -1) {
            end = this.getText().substring(e);
        }
        if (selectionEnd != -1) {
            selectionEnd = selectionStart + newText.length() - 1;
        } else {
            this.cursorPos = this.cursorPos + newText.length();
        }
        this.setText(start + newText + end);
        // An overlong result is cut to maxLength and the cursor and selection end are pulled back
        // inside; with maxLength 5, "heXYllo" becomes "heXYl".
        if (maxLength > 0 && this.getText().length() > maxLength) {
            this.setText(this.getText().substring(0, maxLength));
            if (selectionEnd > maxLength - 1) {
                selectionEnd = maxLength - 1;
            }
            if (cursorPos > maxLength) {
                cursorPos = maxLength;
            }
        }
    }

    /**
     * The cursor lands on the index of the last character, or 0 for empty text. For empty text
     * selectionEnd is -1, so getSelectedText returns null.
     */
    public void setSelectionAll() {
        selectionFromStart = false;
        selectionStart = 0;
        selectionEnd = this.getText().length() - 1;
        this.setCursorPos(Math.max(selectionEnd, 0));
    }

    /**
     * Grows the range to cover pos, or, when pos is inside it, moves the end extended last. With
     * 2..5 last grown at the end, pos 4 gives 2..4, while pos 1 gives 1..5 and makes the start the
     * moving end.
     */
    protected void setSelectionRangeToInclude(int pos) {
        if (selectionStart == -1) {
            selectionStart = pos;
            selectionEnd = pos;
            selectionFromStart = true;
        } else if (pos < selectionStart) {
            // Pos before bottom of selection so this is now bottom
            selectionStart = pos;
            selectionFromStart = true;
        } else if (pos > selectionEnd) {
            // Pos after end of selection so this is now the end of the selection
            selectionEnd = pos;
            selectionFromStart = false;
        } else {
            // Pos inside selection so move the end that was last extended
            if (selectionFromStart) {
                selectionStart = pos;
            } else {
                selectionEnd = pos;
            }
        }
    }

    @Override
    public void gainFocus() {
        super.gainFocus();
        this.setSelectionNone();
    }

    @Override
    public boolean managerMouseClicked(int x, int y, int button) {
        if (button == MouseEvent.BUTTON1) {
            // Only the pixel x is stored; the cursor index changes at the next paint.
            this.placeCurser(x, y);
        }
        return super.managerMouseClicked(x, y, button);
    }

    @Override
    public boolean managerMouseDoubleClicked(int x, int y, int button) {
        if (button == MouseEvent.BUTTON1) {
            this.setSelectionAll();
        }
        return super.managerMouseDoubleClicked(x, y, button);
    }

    @Override
    public boolean managerMousePressed(int x, int y, int button) {
        if (button == MouseEvent.BUTTON1) {
            mouseX = x;
            mouseY = y;
            mouseDown = true;
            mouseSelectionStarted = true;
        }
        return super.managerMousePressed(x, y, button);
    }

    @Override
    public boolean managerMouseReleased(int x, int y, int button) {
        if (button == MouseEvent.BUTTON1) {
            mouseDown = false;
        }
        return super.managerMouseReleased(x, y, button);
    }

    @Override
    public void managerMouseMoved(int x, int y) {
        if (mouseDown) {
            // Distance is measured on x only, from the last recorded point. The first move past 5
            // pixels clears the old selection and sets the cursor there, and each such move queues
            // selectX so paint extends the selection to that character.
            int d = x - mouseX;
            // Only start a drag selection once the mouse has moved a few pixels
            if (d > 5 || d < -5) {
                if (mouseSelectionStarted) {
                    mouseSelectionStarted = false;
                    this.setSelectionNone();
                    this.placeCurser(x, y);
                }
                this.selectX = x;
                this.mouseX = x;
                this.mouseY = y;
            }
        }
    }

    /**
     * Measures ever longer prefixes of the displayed, possibly masked, text and returns the index
     * of the first character whose right edge passes x. With widths 7, 14, 21 for "abc", x 10
     * gives 1, and an x past the whole text gives 3. It measures up to one prefix per character.
     */
    private int findStringLocation(Graphics2D g, int x) {
        String s = super.getText();
        Size textSize;
        int lastWidth = 0;
        for (int t = 0; t < s.length(); t++) {
            textSize = this.calculateTextSize(super.getText().substring(0, t + 1), g);
            if (lastWidth <= x && textSize.getWidth() > x) {
                return t;
            }
            lastWidth = textSize.getWidth();
        }
        return s.length();
    }

    private void placeCurser(int x, int y) {
        this.newCursorX = x;
    }

    public synchronized void paint(Graphics2D g) {
        // The insert lock on the shared keyboard selects overwrite typing.
        boolean insertMode = Keyboard.getInstance().getInsertLock();
        g.setFont(this.getFont());
        if (newCursorX >= 0) {
            this.cursorPos = this.findStringLocation(g, this.newCursorX);
            this.newCursorX = -1;
        }
        if (selectX >= 0) {
            this.setSelectionRangeToInclude(this.findStringLocation(g, selectX));
            this.selectX = -1;
        }
        if (this.hasKeyboardFocus()) {
            if (selectionStart == -1 && (!insertMode || this.getCursorPos() == this.getText().length())) {
                // Text not seleced, and not in insert or in insert and at the end of the string
                if (this.cursorInBlink()) {
                    super.paint(g);
                } else {
                    super.paint(g);
                    // Caret x is the pixel width of the text before the cursor plus the label's
                    // text x, drawn over the full widget height and only in the slots where
                    // cursorInBlink is false.
                    Size textSize = this.calculateTextSize(super.getText().substring(0, this.getCursorPos()), g);
                    Location loc = this.getTextLocation();
                    g.setColor(getColor());
                    g.drawLine(textSize.getWidth() + loc.getX(), 0, textSize.getWidth() + loc.getX(), this.getSize().getHeight());
                }
            } else if (selectionStart == -1) {
                // Text not selected, but insert into middle of string (so must be in insert mode)
                if (this.cursorInBlink()) {
                    super.paint(g);
                } else {
                    // Overwrite mode in mid text marks the single character the next key replaces;
                    // the ranged paint takes an exclusive end, which is also why selectionEnd + 1
                    // is passed for a selection.
                    paint(g, this.getCursorPos(), this.getCursorPos() + 1);
                }
            } else {
                // Text is selected
                paint(g, this.selectionStart, this.selectionEnd + 1);
            }
        } else {
            super.paint(g);
        }
    }

    @Override
    public synchronized boolean acceptKeystroke(KeyEvent stroke) {
        switch (stroke.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE:
                // The cursor must be past 0 even when a selection exists. Without a selection,
                // "abc" with cursor 2 becomes "ac" with cursor 1.
                if (this.getCursorPos() > 0) {
                    String t = this.getText();
                    if (this.selectionStart != -1) {
                        this.setText(t.substring(0, selectionStart) + t.substring(selectionEnd + 1));
                        this.setCursorPos(selectionStart);
                        this.setSelectionNone();
                    } else {
                        this.setCursorPos(this.getCursorPos() - 1);
                        this.setText(t.substring(0, this.getCursorPos()) + t.substring(this.getCursorPos() + 1));
                    }
                }
                return true;
            case KeyEvent.VK_DELETE:
                // Removes the character at the cursor, which stays put; "abc" with cursor 1
                // becomes "ac".
                if (this.getCursorPos() < this.getText().length()) {
                    String t = this.getText();
                    if (this.selectionStart != -1) {
                        this.setText(t.substring(0, selectionStart) + t.substring(selectionEnd + 1));
                        this.setCursorPos(selectionStart);
                        this.setSelectionNone();
                    } else {
                        this.setText(t.substring(0, this.getCursorPos()) + t.substring(this.getCursorPos() + 1));
                    }
                }
                return true;
            case KeyEvent.VK_LEFT:
                if (this.getCursorPos() > 0) {
                    this.setCursorPos(this.getCursorPos() - 1);
                }
                // The character just passed over joins the selection: cursorPos after a left move,
                // cursorPos - 1 after a right move.
                if (stroke.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
                    this.setSelectionRangeToInclude(this.getCursorPos());
                } else {
                    this.setSelectionNone();
                }
                return true;
            case KeyEvent.VK_RIGHT:
                if (this.getCursorPos() < this.getText().length()) {
                    this.setCursorPos(this.getCursorPos() + 1);
                }
                if (stroke.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
                    this.setSelectionRangeToInclude(this.getCursorPos() - 1);
                } else {
                    this.setSelectionNone();
                }
                return true;
            case KeyEvent.VK_A:
                if (stroke.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
                    this.setSelectionAll();
                    return true;
                }
                break;
            case KeyEvent.VK_C:
                if (stroke.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    String selected = this.getSelectedText();
                    if (selected != null && selected.length() > 0) {
                        StringSelection selection = new StringSelection(this.getSelectedText());
                        System.out.println("Selection Copied [" + (this.password ? "" : selected) + "]");
                        clipboard.setContents(selection, selection);
                    }
                }
                break;
            case KeyEvent.VK_V:
                try {
                    if (stroke.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
                        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                        Transferable t = clipboard.getContents(null);
                        if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                            String clipboardString = (String) t.getTransferData(DataFlavor.stringFlavor);
                            String c;
                            StringBuffer sb = new StringBuffer();
                            // Keep only the characters this field accepts
                            for (int p = 0; p < clipboardString.length(); p++) {
                                c = clipboardString.substring(p, p + 1);
                                if (c.matches(this.acceptRegEx)) {
                                    sb.append(c);
                                }
                            }
                            // The filtered text replaces the selection or goes in at the cursor,
                            // and setSelectedText cuts it to maxLength.
                            this.setSelectedText(sb.toString());
                        }
                    }
                    break;
                } catch (IOException e) {
                    log.log(Level.WARNING, "Clipboard IO issue", e);
                    break;
                } catch (UnsupportedFlavorException e) {
                    log.log(Level.WARNING, "Clipboard data issue", e);
                    break;
                }
        }

        String character = Character.toString(stroke.getKeyChar());
        if (character.length() == 1) {
            if (character.matches(this.acceptRegEx)) {
                // maxLength -1 means unlimited; the check uses the current length, so a full field
                // refuses a key even when it would replace a selection.
                if (maxLength != -1 && this.getText().length() >= maxLength) {
                    inputFailure();
                } else {
                    boolean insertMode = Keyboard.getInstance().getInsertLock();
                    String t = this.getText();
                    if (this.selectionStart != -1) {
                        this.setText(t.substring(0, selectionStart) + stroke.getKeyChar() + t.substring(selectionEnd + 1));
                        // The cursor is set to the selection start here and moved one further by
                        // the increment below, ending just after the typed character.
                        this.setCursorPos(selectionStart);
                        this.setSelectionNone();
                    } else {
                        // With the insert lock on and the cursor before the end, the typed
                        // character replaces the one at the cursor, otherwise it is inserted;
                        // "abc" with cursor 1 and 'x' gives "axc" or "axbc", and the cursor moves
                        // to 2.
                        this.setText(t.substring(0, this.getCursorPos()) + stroke.getKeyChar() + t.substring(this.getCursorPos() + ((this.getCursorPos() < this.getText().length() && insertMode) ? 1 : 0)));
                    }
                    this.setCursorPos(this.getCursorPos() + 1);
                }
            }
        }
        return false;
    }

    protected boolean cursorInBlink() {
        // True in every other 300 millisecond slot of the clock, so the caret shows for 300 ms and
        // hides for 300 ms.
        if (((System.currentTimeMillis() / BLINK_TIME) & 1) == 1) {
            return true;
        }
        return false;
    }

    public void setCursorPos(int cursorPos) {
        // Clamped above to the text length, so 9 on "abc" becomes 3.
        if (cursorPos > this.getText().length()) {
            cursorPos = this.getText().length();
        }
        this.cursorPos = cursorPos;
    }

    public int getCursorPos() {
        return cursorPos;
    }
}
