// Stand-in for the host (Minecraft): a one-line text field that really edits its text.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    // Like the game, a programmatic set also reaches the responder.
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextColorUneditable(int color) {
        this.textColorUneditable = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    private void insertText(String text) {
        int room = maxLength - value.length();
        if (room <= 0 || text.isEmpty()) {
            return;
        }
        if (text.length() > room) {
            text = text.substring(0, room);
        }
        value = value.substring(0, cursor) + text + value.substring(cursor);
        cursor += text.length();
        changed();
    }

    private void deleteRange(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) {
            return;
        }
        value = value.substring(0, from) + value.substring(to);
        cursor = from;
        changed();
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!visible || !isFocused() || Character.isISOControl(event.codepoint()) || event.codepoint() == 167) {
            return false;
        }
        insertText(event.codepointAsString());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!visible || !isFocused()) {
            return false;
        }
        // Only backspace, delete and cursor movement are handled; the game's box also selects with
        // shift and has select-all, copy, cut and paste shortcuts.
        switch (event.key()) {
            case 259 -> deleteRange(cursor - 1, cursor); // backspace
            case 261 -> deleteRange(cursor, cursor + 1); // delete
            case 262 -> cursor = Math.min(value.length(), cursor + 1); // right
            case 263 -> cursor = Math.max(0, cursor - 1); // left
            case 268 -> cursor = 0; // home
            case 269 -> cursor = value.length(); // end
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= getX() && mouseY >= getY() && mouseX < getX() + width && mouseY < getY() + height;
    }

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        cursor = Math.max(0, Math.min(value.length(), (int) Math.round((event.x() - textX()) / font.width("x"))));
    }

    private int textX() {
        return bordered ? getX() + 4 : getX();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the whole value from the left edge with no scrolling or selection shading; the
        // game's box scrolls long text to keep the cursor in view.
        int x = getX();
        int y = getY();
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int textY = bordered ? y + (height - 8) / 2 : y;
        if (value.isEmpty() && hint != null) {
            graphics.text(font, hint, textX(), textY, 0xFF808080, false);
        } else {
            graphics.text(font, Component.literal(value), textX(), textY, active ? textColor : textColorUneditable, false);
        }
        if (isFocused()) {
            int caretX = textX() + font.width(value.substring(0, cursor));
            graphics.fill(caretX, textY - 1, caretX + 1, textY + font.lineHeight, 0xFFD0D0D0);
        }
    }

    @Override
    public String toString() {
        return super.toString() + " value \"" + value + "\"";
    }
}
