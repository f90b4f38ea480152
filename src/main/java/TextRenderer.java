/*
 * Draws white text in one small bold system font and breaks text into lines that fit a width. The
 * shared instance holds that font, so wrap measures words with the same font that draw paints them
 * in. getLineHeight gives the spacing for drawing the wrapped lines one under another.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Vẽ chữ bằng phông chữ của máy
public final class TextRenderer {
    public static TextRenderer renderer = new TextRenderer();
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    // Căn lề: 0 trái, 1 phải, 2 giữa; y là đỉnh của dòng
    private static final int[] anchors = { Graphics.TOP | Graphics.LEFT,
            Graphics.TOP | Graphics.RIGHT, Graphics.TOP | Graphics.HCENTER };

    public void draw(Graphics g, String text, int x, int y, int align) {
        g.setFont(font);
        g.setColor(0xFFFFFF);
        // align indexes anchors directly, so any value other than 0, 1 or 2 throws
        // ArrayIndexOutOfBoundsException.
        g.drawString(text, x, y, anchors[align]);
    }

    // Ngắt dòng giữa các từ để không dòng nào rộng hơn maxWidth
    public String[] wrap(String text, int maxWidth) {
        // Words are split at single spaces. A line is closed only when adding the next word would
        // make it wider than maxWidth.
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // The check on a non-empty line lets a word wider than maxWidth stand alone on its own
            // line instead of leaving an empty line before it.
            if (line.length() > 0 && font.stringWidth(joined) > maxWidth) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            // Skipping past the space ends the loop after the last word, because its end equals
            // the text length.
            start = end + 1;
        }
        // The last line is always added, so an empty text gives one empty line.
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public int getLineHeight() {
        return font.getHeight();
    }
}
