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
    public void onTextChanged(CharSequence s, int p, int l, int c) {

        AppLogger.builderFrom("JzI0DgE=").append("searchEt onTextChanged:").append(s.toString()).toString();
        if (MainPanel.getSearchAdapter(host) != null) {
            MainPanel.getSearchAdapter(host).getFilter().filter(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int p, int l, int c) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
