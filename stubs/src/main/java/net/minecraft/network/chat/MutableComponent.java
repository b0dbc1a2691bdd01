// Stand-in for editable chat text (not the real code): keeps its formats and siblings, translates through Language.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent withStyle(ChatFormatting format) { formats.add(format); return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String sibling) { return append(Component.literal(sibling)); }
    public List<ChatFormatting> formats() { return List.copyOf(formats); }

    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.formats.addAll(formats);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : translate(Language.getInstance().getOrDefault(key)));
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private String translate(String template) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = ARGUMENT.matcher(template);
        int end = 0, next = 0;
        while (matcher.find()) {
            out.append(template, end, matcher.start());
            end = matcher.end();
            if (matcher.group(2).equals("%")) { out.append('%'); continue; }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            // An index outside the arguments prints the placeholder itself here, while Minecraft
            // shows the whole template untranslated.
            Object arg = index >= 0 && index < args.length ? args[index] : matcher.group();
            out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        return out.append(template.substring(end)).toString();
    }

    /**
     * This gives the plain text, while Minecraft's toString describes the contents, siblings and
     * style.
     */
    @Override
    public String toString() { return getString(); }
}
