package app.apps;

import java.text.Collator;
import java.util.Comparator;

/** Orders apps by label, as the user's language sorts them. */
public class AppComparator implements Comparator<AppEntry> {
    /**
     * Taken from the default locale once, when the comparator is built; a later locale change does
     * not affect it.
     */
    public final Collator collator = Collator.getInstance();

    @Override
    public int compare(AppEntry a, AppEntry b) {
        return collator.compare(a.label, b.label);
    }
}
