/*
 * Draws and drives menu screens, a paged name and score list, and a multi-tap name entry box for a
 * game canvas, reading and writing that canvas's shared menuSelection and screenId fields.
 * moveSelection wraps the selection and activateSelection turns it into a new screen or a quit,
 * and both ask the canvas to repaint. The pageIndex field is shared by changePage and
 * drawPagedList, and itemsPerPage only becomes 10 once drawPagedList has run. typeLetter edits
 * inputText and stamps lastKeyTime, which drawInputText reads to end typing mode and decide
 * whether to show the caret.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuScreen {

    GameCanvas app;
    int pending = 0;
    Image highlightImage = null;
    Image arrowImage = null;
    /**
     * Zero-based page shown by drawPagedList and moved by changePage.
     */
    int pageIndex;
    int itemsPerPage;
    StringBuffer inputText;
    /**
     * Counts drawInputText calls so the caret appears on every fifth one.
     */
    int blinkCounter = 0;
    long lastKeyTime = 0;
    boolean typing = false;
    // Multi-tap letters of keys 2 to 9
    char[][] letterSets;

    public MenuScreen(GameCanvas app) {
        char[] alphabets = {'A', 'B', 'C', '2'};
        char[] alphabets1 = {'D', 'E', 'F', '3'};
        char[] alphabets2 = {'G', 'H', 'I', '4'};
        char[] alphabets3 = {'J', 'K', 'L', '5'};
        char[] alphabets4 = {'M', 'N', 'O', '6'};
        char[] alphabets5 = {'P', 'Q', 'R', 'S', '7'};
        char[] alphabets6 = {'T', 'U', 'V', '8' };
        char[] alphabets7 = {'W', 'X', 'Y', 'Z', '9'};
        // Order matters: typeLetter indexes this with key minus KEY_NUM2, so key 2 maps to the
        // first set. Each set ends with its digit, so repeated taps reach the digit and then wrap
        // to the first letter.
        letterSets = new char[][] {alphabets, alphabets1, alphabets2, alphabets3, alphabets4,
                alphabets5, alphabets6, alphabets7};
        typing = false;
        this.app = app;
        inputText = new StringBuffer();
    }

    public final void drawMenuItems(Graphics graphics, String[] items, int y, int gap, int width) {
        graphics.setFont(app.selectFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        int itemHeight = app.fontHeight();
        
        for(int i = 0; i < items.length; i++)
        {
            graphics.setColor(0, 0, 102);
            if(i == app.menuSelection)
            {
                // On screen 9 the highlight bar is drawn 15 pixels higher than the text row.
                if(app.screenId == 9) graphics.drawImage(highlightImage, 0, y - 15, 20);
                else graphics.drawImage(highlightImage, 0, y, 20);
                // Text is centred: with width 176 and a text 40 wide, x is 68. A dark copy is
                // drawn first, then a white copy one pixel right and up over it.
                graphics.drawString(items[i], (width - app.textWidth(items[i])) / 2, y, 20);
                graphics.setColor(255, 255, 255);
                graphics.drawString(items[i], (width - app.textWidth(items[i])) / 2 + 1, y - 1, 20);
            }
            else
            {
                graphics.drawString(items[i], (width - app.textWidth(items[i])) / 2, y, 20);
            }
            y += itemHeight + gap;
        }
        
    }

    public final void drawCenteredLabel(Graphics g, String label, int y, int width)
    {
        g.setColor(0, 0, 102);
        g.drawString(label, (width - app.textWidth(label)) / 2, y, 20);
        g.setColor(255, 255, 255);
        g.drawString(label, (width - app.textWidth(label)) / 2 + 1, y - 1, 20);
    }

    public final void moveSelection(int direction, String[] items) {
        switch(direction)
        {
            // -2 steps forward and wraps past the end to 0 (with 4 items, 3 becomes 0). -1 steps
            // back and wraps from 0 to the last item. Other values change nothing but still
            // repaint.
            case -2:
                app.menuSelection++;
                if(app.menuSelection > items.length - 1) app.menuSelection = 0;
                break;
            case -1:
                app.menuSelection--;
                if(app.menuSelection < 0) app.menuSelection = items.length - 1;
                break;
            default:
                break;
        }
        app.refresh();
    }

    public final void activateSelection() {
        if(app.screenId == 1)
        {
            switch(app.menuSelection)
            {
                case 0:
                    // Starting from screen 1 restores the previously stored selection before
                    // switching to screen 14.
                    app.menuSelection = app.storedSelection;
                    app.screenId = 14;
                    break;

                case 1:
                    app.screenId = 3;
                    break;

                case 2:
                    app.screenId = 7;
                    break;

                case 3:
                    app.midlet.quit();
                    break;
                
            }
        }
        // No repaint when menuSelection is 3, which on screen 1 is the quit choice.
        if(app.menuSelection != 3) app.refresh();
    }

    public final String[] loadLines(String fileName) {
        Vector lines = new Vector();
        String currentLine = "";
        try
        {
            InputStream inputStream = getClass().getResourceAsStream("/" + fileName);
            // The stream is read one byte at a time and each byte is decoded on its own. A
            // carriage return before a newline stays in the line; drawPagedList trims its strings.
            byte[] bytes = new byte[1];
            while(inputStream.read(bytes) != -1) 
            {
                // Each newline ends a line; text after the last newline is added after the loop.
                if((new String(bytes)).equals("\n"))
                {
                    lines.addElement(currentLine);
                    currentLine = "";
                } else
                {
                    currentLine = currentLine + new String(bytes);
                }
            }
            // Catches a final line that has no trailing newline.
            if(currentLine.length() > 0) lines.addElement(currentLine);
            String[] result = new String[lines.size()];
            for(int i = 0; i < lines.size(); i++) result[i] = (String)lines.elementAt(i);
            inputStream.close();
            return result;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            // Callers get null instead of an array when reading fails.
            return null;
        }
    }

    public final void changePage(String[] items, int direction) {
        if(direction == -2)
        {
            // Moves forward only if the next page would start inside the list: with 25 items at 10
            // per page, page 2 starts at 20 and is allowed, page 3 at 30 is not.
            if((pageIndex + 1) * itemsPerPage < items.length) pageIndex++;
        }
        else
        if(direction == -1 && pageIndex > 0) pageIndex--;
    }

    public final void drawPagedList(Graphics g, String[] top100Names, String[] top100Scores) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        // Clears the list area before the rows are redrawn.
        g.fillRect(0, 28, app.width, 155);
        g.setColor(255, 255, 255);
        int y = 30;
        int currentIndex;
        itemsPerPage = 10;
        try
        {
            for
            (
                currentIndex = itemsPerPage * pageIndex; 
                currentIndex < itemsPerPage * pageIndex + itemsPerPage; 
                currentIndex++
            )
            { 
                // Indices past the list or holding null are skipped, so y only advances for rows
                // actually drawn.
                if(currentIndex < top100Names.length && top100Names[currentIndex] != null) 
                {
                    g.drawString(top100Names[currentIndex].trim(), 10, y + 1, 20);
                    // Scores are indexed with the name index, so the score array must be at least
                    // as long as the names that are drawn.
                    if(top100Scores != null) g.drawString(top100Scores[currentIndex].trim(), 125, y + 1, 20);
                    y += app.fontHeight() + 1;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // A list fitting on one page gets no arrows.
        if(top100Names.length <= itemsPerPage) return;
        if(pageIndex == 0) g.drawImage(arrowImage, app.width / 2, app.height - 13, 20);
        else
        if(pageIndex * itemsPerPage <= top100Names.length 
            && pageIndex * itemsPerPage > top100Names.length - (itemsPerPage + 1))
        {
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
            directGraphics.drawImage(arrowImage, app.width / 2, app.height - 13, 20, DirectGraphics.FLIP_VERTICAL);
        }
        else
        {
            // Middle pages show both arrows, the unflipped one placed below the flipped one by its
            // height plus 2 pixels.
            g.drawImage(arrowImage, app.width / 2, app.height - 13 + arrowImage.getHeight() + 2, 20);
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
            directGraphics.drawImage(arrowImage, app.width / 2, app.height - 13, 20, DirectGraphics.FLIP_VERTICAL);
        }
    }

    /**
     * Multi-tap: the same key again within 1500 ms steps the last letter through that key's set;
     * another key, or a later press, appends the key's first letter, up to 8 letters.
     */
    public final void typeLetter(int key) {
        // key must be KEY_NUM2 to KEY_NUM9, or the index falls outside the eight sets.
        char[] letters = letterSets[key - GameCanvas.KEY_NUM2];
        int last = inputText.length() - 1;
        int index = -1;
        // The last letter is looked up in this key's set only during a fresh typing run; a letter
        // from another key leaves index at -1, so a new letter is appended.
        if (typing && System.currentTimeMillis() - lastKeyTime <= 1500 && last >= 0) {
            for (int i = 0; i < letters.length; i++) {
                if (letters[i] == inputText.charAt(last)) index = i;
            }
        }
        // With "A" and key 2 again in time, A becomes B; after '2' it wraps back to A. At 8
        // letters cycling still works but appends are dropped.
        if (index != -1) inputText.setCharAt(last, letters[(index + 1) % letters.length]);
        else if (inputText.length() < 8) inputText.append(letters[0]);
        typing = true;
        lastKeyTime = System.currentTimeMillis();
    }

    public final void drawInputBox(Graphics g) {
        g.setColor(0, 0, 0);
        // The box is a black frame app.width - 100 wide with a white fill inset one pixel on each
        // side.
        g.fillRect(50, 100, app.width - 100, 20);
        g.setColor(255, 255, 255);
        g.fillRect(51, 101, app.width - 102, 18);
        drawInputText(g);
    }

    public final void drawInputText(Graphics g) {
        // Typing mode ends once 1500 ms pass without a key press.
        if(System.currentTimeMillis() - lastKeyTime > 1500) typing = false;
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The caret shows only when not typing and fewer than 8 letters are entered; resetting to
        // 0 and then incrementing makes the next visible caret come five calls later.
        if(blinkCounter % 5 == 0 && !typing && inputText.length() < 8)
        {
            g.drawString(inputText + "|", 60, 104, 20);
            blinkCounter = 0;
        } else
        {
            g.drawString(inputText.toString(), 60, 104, 20);
        }
        blinkCounter++;
    }
}
