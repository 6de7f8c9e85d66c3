/*
 * Keeps the wrapped lines of a shared StringBuffer: setWidth reads the buffer's text at that
 * moment and splits it into at most maxLines lines, and paint draws a range of them in the font
 * and colour given at construction. Changes to the buffer show only after setWidth runs again.
 */
package com.gemmyplanet.bj.midp.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A block of text wrapped at word breaks to a width in pixels, painted line by line from a first
 * line on.
 */
public final class TextBox {

    private final int maxLines;
    private final StringBuffer text;
    private final Font font;
    private final int colour;
    private final Vector lines = new Vector();

    public TextBox(int maxLines, StringBuffer text, Font font, int colour) {
        this.maxLines = maxLines;
        this.text = text;
        this.font = font;
        this.colour = colour;
    }

    // Wraps the text again to width pixels; a word wider than the width is cut where it fills it.
    public void setWidth(int width) {
        lines.removeAllElements();
        String all = text.toString();
        int start = 0;
        // Text that would need more than maxLines lines is dropped; empty text gives no lines.
        while (start < all.length() && lines.size() < maxLines) {
            int end = start;
            int lastBreak = -1;
            // Grows the line one character at a time while the text from start through end fits,
            // noting the last space.
            while (end < all.length() && all.charAt(end) != '\n'
                    && font.substringWidth(all, start, end - start + 1) <= width) {
                if (all.charAt(end) == ' ') {
                    lastBreak = end;
                }
                end++;
            }
            // Stopped inside a word: back up to the last space after start. With room for four
            // characters, "ab cd" stops at 'd', backs up to the space at 2, and gives "ab" then
            // "cd".
            if (end < all.length() && all.charAt(end) != ' ' && all.charAt(end) != '\n' && lastBreak > start) {
                end = lastBreak;
            } else if (end == start && end < all.length() && all.charAt(end) != '\n') {
                end++;
            }
            // A newline right at start gives an empty line, so blank lines are kept.
            lines.addElement(all.substring(start, end).trim());
            start = end;
            if (start < all.length() && (all.charAt(start) == ' ' || all.charAt(start) == '\n')) {
                start++;
            }
        }
    }

    public int getLineCount() {
        return lines.size();
    }

    /**
     * Paints up to count lines from firstLine on, the first at y, each gap pixels below the one
     * before; align 1 centres each line in width, 0 sets it at x.
     */
    public void paint(Graphics g, int x, int y, int width, int firstLine, int count, int gap, int align) {
        g.setFont(font);
        g.setColor(colour);
        for (int i = firstLine; i < lines.size() && i < firstLine + count; i++) {
            // With font height 12 and gap 2, the third painted line sits at y + 28.
            int top = y + (i - firstLine) * (font.getHeight() + gap);
            if (align == 1) {
                g.drawString((String) lines.elementAt(i), x + width / 2, top, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString((String) lines.elementAt(i), x, top, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
