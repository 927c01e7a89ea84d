/*
 * Turns an item's text into HTML line breaks, and gets a group's first item through t_2.S.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import xb.t_2;

public abstract class HtmlTextKt {
    public static final String toHtmlText(model.Item item) {
        Intrinsics.checkNotNullParameter(item, "<this>");
        String text = item.getText();
        if (text != null) {
            // Each newline becomes <br />, matched case-sensitively; a null text returns null
            // rather than an empty string.
            return StringsKt.replace(text, "\n", "<br />", false);
        }
        return null;
    }

    public static final model.Item getFirstItem(model.ItemGroup group) {
        Intrinsics.checkNotNullParameter(group, "<this>");
        return (model.Item) t_2.S(group.getItems());
    }
}
