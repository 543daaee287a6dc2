/*
 * Breaks a marked-up string into drawable lines, then measures and paints them. layout walks the
 * text one character at a time and keeps a stack of Color style tags. It builds each line as a
 * Vector whose first element is the style in force when the line began, followed by String runs
 * and Color entries for style changes and icons. When wrapping is on, it works per character: the
 * glyph or icon that would overflow maxWidth starts the next line. drawSegments replays a line
 * left to right, advancing x by the same widths that measureWidth adds up, so measured and drawn
 * widths agree.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RichTextLayout
{
    /**
     * False when the constructor got a width of zero or less; maxWidth is then left at 0 and no
     * wrap test can pass.
     */
    private boolean wrapEnabled;
    private int maxWidth;
    private StringUtil font;
    private Color rootTag;
    /**
     * Supplies icon widths and frames for kind 2 tags; when null, layout consumes icon tags
     * without output and drawing ignores them.
     */
    private Animation iconSet;
    /**
     * One entry per laid-out line, each a Vector of a leading Color followed by String and Color
     * elements in drawing order; rebuilt by every layout call and emptied by clear.
     */
    private Vector lines;

    /**
     * Lays out content at once, so lineCount and draw are usable right after construction; a null
     * initialStyle is replaced by a new Color when layout runs.
     */
    public RichTextLayout(String content, int wrapWidth, StringUtil font, Color initialStyle, Animation icons)
    {
        if (wrapWidth <= 0)
            {
                this.wrapEnabled = false;
            }
        else
            {
                this.maxWidth = wrapWidth;
                this.wrapEnabled = true;
            }
        this.font = font;
        this.rootTag = initialStyle;
        this.iconSet = icons;
        this.lines = new Vector();
        this.layout(content);
    }

    /**
     * Empties any previous lines first, so calling it again replaces the layout rather than
     * appending. content must not be null. Empty content gives one line holding the root style and
     * an empty string.
     */
    public void layout(String content)
    {
        // The root style stays at the bottom of the stack: closing tags never pop it, so extra
        // closes fall back to rootTag instead of emptying the stack.
        Stack styleStack = new Stack();
        if (this.rootTag == null)
            {
                this.rootTag = new Color();
            }
        styleStack.push(this.rootTag);
        this.lines.removeAllElements();
        boolean startNewLine = true;
        int lineWidth = 0;
        // State carried across iterations: the line being filled, the pixel width already
        // committed to it, one glyph or icon that overflowed the previous line, and text not yet
        // committed.
        Vector currentLine = null;
        Object carry = null;
        StringBuffer textBuf = null;
        // pos only advances inside the loop body
        for ( int pos = 0; pos <= content.length(); )
            {
                // A new line opens at the start, after a newline and after a wrap. It repeats the
                // current style so each line can be drawn on its own. It takes the overflowed item
                // without a width check, which keeps the loop moving even when one glyph is wider
                // than maxWidth.
                if (startNewLine)
                    {
                        currentLine = new Vector();
                        currentLine.addElement(styleStack.peek());
                        lineWidth = 0;
                        textBuf = new StringBuffer();
                        if (carry != null)
                            {
                                if (carry instanceof Character)
                                    {
                                        textBuf.append(((Character)carry).charValue());
                                    }
                                else if (carry instanceof Color && ((Color)carry).kind == 2 && this.iconSet != null)
                                    {
                                        currentLine.addElement(carry);
                                        lineWidth += this.iconSet.iconWidth(((Color)carry).iconIndex);
                                    }
                                carry = null;
                            }
                        this.lines.addElement(currentLine);
                        startNewLine = false;
                    }
                // Reached only when the last step did not append a character (a tag, newline, wrap
                // or empty content), so the remaining buffer, possibly empty, closes the last
                // line. After a trailing newline this leaves a final line with just the style and
                // an empty string.
                if (pos == content.length())
                    {
                        currentLine.addElement(textBuf.toString());
                        break;
                    }
                char ch = content.charAt(pos);
                boolean isText = false;
                if (ch == '\n')
                    {
                        // Text committed at a newline is not added to lineWidth, which is reset to
                        // 0 when the next line opens.
                        if (textBuf.length() > 0)
                            {
                                currentLine.addElement(textBuf.toString());
                            }
                        ++pos;
                        startNewLine = true;
                    }
                else if (ch == '<')
                    {
                        // A '<' as the last character is kept as text.
                        if (pos + 1 < content.length() && Color.tagIndex(content.charAt(pos + 1)) >= 0)
                            {
                                Color tag = null;
                                // The tag body runs to the first '>' after pos. With no '>' or an
                                // unparsable body, the '<' falls through as ordinary text and
                                // scanning continues at the next character.
                                int tagEnd = content.indexOf('>', pos);
                                if (tagEnd >= 0)
                                    {
                                        tag = Color.parseTag(content.substring(pos + 1, tagEnd));
                                    }
                                if (tag == null)
                                    {
                                        isText = true;
                                    }
                                else if (tag.kind == 0)
                                    {
                                        // Pending text is flushed before every tag so each run
                                        // keeps the style that was active when it was read, and
                                        // its width moves into lineWidth.
                                        if (textBuf.length() > 0)
                                            {
                                                currentLine.addElement(textBuf.toString());
                                                lineWidth += this.font.stringWidth(textBuf.toString());
                                                textBuf = new StringBuffer();
                                            }
                                        if (styleStack.size() > 1)
                                            {
                                                styleStack.pop();
                                            }
                                        // After the pop, the style now on top is written into the
                                        // line so drawing switches back to it.
                                        currentLine.addElement(styleStack.peek());
                                        pos = tagEnd + 1;
                                    }
                                else if (tag.kind == 1)
                                    {
                                        if (textBuf.length() > 0)
                                            {
                                                currentLine.addElement(textBuf.toString());
                                                lineWidth += this.font.stringWidth(textBuf.toString());
                                                textBuf = new StringBuffer();
                                            }
                                        // Stack.push returns the pushed item, so this one call
                                        // both opens the style and records it in the line.
                                        currentLine.addElement(styleStack.push(tag));
                                        pos = tagEnd + 1;
                                    }
                                else if (tag.kind == 2)
                                    {
                                        // Without an icon set the icon tag is still consumed but
                                        // adds nothing to the line.
                                        if (this.iconSet != null)
                                            {
                                                if (textBuf.length() > 0)
                                                    {
                                                        currentLine.addElement(textBuf.toString());
                                                        lineWidth += this.font.stringWidth(textBuf.toString());
                                                        textBuf = new StringBuffer();
                                                    }
                                                int iconW = this.iconSet.iconWidth(tag.iconIndex);
                                                // Example: lineWidth 100, icon width 16, maxWidth
                                                // 110 gives 116 > 110, so the icon becomes carry and
                                                // opens the next line.
                                                if (this.wrapEnabled && lineWidth + iconW > this.maxWidth)
                                                    {
                                                        startNewLine = true;
                                                        carry = tag;
                                                    }
                                                else
                                                    {
                                                        currentLine.addElement(tag);
                                                        lineWidth += iconW;
                                                    }
                                            }
                                        pos = tagEnd + 1;
                                    }
                            }
                        else
                            {
                                isText = true;
                            }
                    }
                else
                    {
                        isText = true;
                    }
                if (isText)
                    {
                        int chWidth = this.font.charWidth(ch);
                        // The whole uncommitted buffer is re-measured for every character rather
                        // than kept as a running sum. Example: lineWidth 40, buffer 60, char 12
                        // and maxWidth 110 give 112 > 110, so the line wraps.
                        int totalW = lineWidth + this.font.stringWidth(textBuf.toString()) + chWidth;
                        if (this.wrapEnabled && totalW > this.maxWidth)
                            {
                                if (textBuf.length() > 0)
                                    {
                                        currentLine.addElement(textBuf.toString());
                                    }
                                startNewLine = true;
                                // pos still advances, because the character now lives in carry and
                                // will be the first text of the next line.
                                carry = new Character(ch);
                                ++pos;
                            }
                        else
                            {
                                textBuf.append(ch);
                                // Returning on the last character skips the end-of-content branch,
                                // so no empty trailing string is added.
                                if (pos == content.length() - 1)
                                    {
                                        currentLine.addElement(textBuf.toString());
                                        return;
                                    }
                                ++pos;
                            }
                    }
            }
    }
    /**
     * Leaves the layout empty; lineCount then returns 0 until layout runs again.
     */
    public void clear()
    {
        if (this.lines != null)
            {
                this.lines.removeAllElements();
            }
    }
    public int lineCount()
    {
        if (this.lines == null)
            {
                return 0;
            }
        return this.lines.size();
    }
    /**
     * Indices outside 0 to lineCount() - 1 draw nothing.
     */
    public void draw(Graphics g, int index, int x, int y)
    {
        if (index < 0 || index >= this.lines.size())
            {
                return;
            }
        Vector lineData = (Vector)this.lines.elementAt(index);
        this.drawSegments(g, lineData, x, y);
    }
    public void drawSegments(Graphics g, Vector data, int x, int y)
    {
        // Strings use the default Color's fields until a kind 1 entry appears. Only kind 1 entries
        // change the text style here, so a leading or closing style entry counts only if its kind
        // is 1.
        Color current = new Color();
        for ( int i = 0; i < data.size(); ++i)
            {
                Object elem = data.elementAt(i);
                if (elem instanceof Color)
                    {
                        Color tag = (Color)elem;
                        if (tag.kind == 1)
                            {
                                current = tag;
                            }
                        else if (tag.kind == 2 && this.iconSet != null)
                            {
                                // An index at or past the icon set's count draws icon 0 instead,
                                // but x still advances by the width of the requested index, the
                                // same width measureWidth uses.
                                int safeIndex = tag.iconIndex;
                                if (tag.iconIndex >= this.iconSet.count)
                                    {
                                        safeIndex = 0;
                                    }
                                // Passing Draw.frameCount animates icons with the global frame
                                // counter; icons are placed at y plus the font's line height.
                                this.iconSet.drawFrame(g,safeIndex,Draw.frameCount,x,y + this.font.lineHeight(),false);
                                Display2.applyClip(g);
                                x += this.iconSet.iconWidth(tag.iconIndex);
                            }
                    }
                else if (elem instanceof String)
                    {
                        String text = (String)elem;
                        this.font.drawText(g,text,x,y,current.color,current.outlineColor,current.style);
                        x += this.font.stringWidth(text);
                    }
            }
    }
    /**
     * Sums the same widths drawSegments advances by, so it gives the pixel width a line will
     * occupy; style entries add nothing.
     */
    public int measureWidth(Vector data)
    {
        int w = 0;
        for ( int i = 0; i < data.size(); ++i)
            {
                Object elem = data.elementAt(i);
                if (elem instanceof Color)
                    {
                        Color tag = (Color)elem;
                        if (tag.kind == 2 && this.iconSet != null)
                            {
                                w += this.iconSet.iconWidth(tag.iconIndex);
                            }
                    }
                else if (elem instanceof String)
                    {
                        w += this.font.stringWidth((String)elem);
                    }
            }
        return w;
    }
    /**
     * Returns 0 for an index outside the layout.
     */
    public int measureLine(int index)
    {
        if (index < 0 || index >= this.lines.size())
            {
                return 0;
            }
        Vector data = (Vector)this.lines.elementAt(index);
        return this.measureWidth(data);
    }
}
