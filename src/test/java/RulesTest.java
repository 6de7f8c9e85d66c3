/*
 * Checks rules that need no play: the first map window loaded at start, how TextBox breaks lines
 * by width and line limit, and MenuScreen's empty answer for an unknown key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import com.gemmyplanet.bj.midp.util.TextBox;

public class RulesTest {

    @Test
    public void mapWindowHoldsTheItemsOfTheFirstTwentyFiveColumns() {
        GameCanvas game = GameDriver.start();
        byte[][] rows = game.map.tiles[0][0];
        // the obstacle at map column 10, three cells wide, and the free cell after it
        assertEquals(2, rows[14][10]);
        assertEquals(2, rows[14][12]);
        assertEquals(0, rows[14][13]);
        assertEquals(7, rows[16][18]);
        // the item at map column 26 lies past the window
        for (int column = 0; column < rows[12].length; column++) {
            assertEquals(0, rows[12][column]);
        }
    }

    @Test
    public void textBoxWrapsAtWordsAndCutsLongWords() {
        GameDriver.start();
        Font font = Font.getDefaultFont();
        TextBox box = new TextBox(20, new StringBuffer("one two three"), font, 0);
        box.setWidth(font.stringWidth("one two"));
        assertEquals(2, box.getLineCount());
        box = new TextBox(20, new StringBuffer("abcdefghij"), font, 0);
        // Ten letters at a width of four letters need three lines, so a word wider than the box is
        // cut rather than left to overflow.
        box.setWidth(font.stringWidth("abcd"));
        assertEquals(3, box.getLineCount());
        // The first argument, 2 here, caps the count: six one-letter words at a width of one
        // letter would otherwise fill six lines.
        box = new TextBox(2, new StringBuffer("a b c d e f"), font, 0);
        box.setWidth(font.stringWidth("a"));
        assertEquals(2, box.getLineCount());
        // The newline forces a break even though a width of 500 would hold both words on one line.
        box = new TextBox(20, new StringBuffer("one\ntwo"), font, 0);
        box.setWidth(500);
        assertEquals(2, box.getLineCount());
    }

    @Test
    public void menuScreenAnswersEmptyForAMissingKey() {
        GameDriver.start();
        MenuScreen texts = new MenuScreen(GameMidlet.instance, "/data/speak.txt");
        assertEquals("", texts.getText("no.such.key"));
        assertTrue(texts.getText("fight_over.4.3").length() > 0);
    }
}
