/*
 * Passes every text change in a search field to the main panel's search adapter filter, so the
 * list narrows as the user types; the before and after callbacks do nothing.
 */
package app.live.menu;

import android.text.Editable;
import android.text.TextWatcher;

import util.log.text.core.AppLogger;

public class SearchTextWatcher implements android.text.TextWatcher {

    public final MainPanel host;

    public SearchTextWatcher(MainPanel host)
    {

        this.host = host;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        AppLogger.builderFrom("JzI0DgE=").append("searchEt onTextChanged:").append(s.toString()).toString();
        // The adapter may not exist yet, and in that case the change is dropped rather than
        // filtered.
        if (MainPanel.getSearchAdapter(host) != null) {
            MainPanel.getSearchAdapter(host).getFilter().filter(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
