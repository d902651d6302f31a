package options.list.data;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/** The option buttons of the user centre and their image urls, in the same order. */
public class OptionRegistry {
    public static List<Button> buttons = new ArrayList<>();
    /**
     * urls.get(i) belongs to buttons.get(i), so both lists must keep the same order.
     */
    public static List<String> urls = new ArrayList<>();
}
