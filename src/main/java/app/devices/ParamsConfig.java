package app.devices;

import com.norravio.mimevex.R;
import com.norravio.mimevex.WheelApplication;
import com.norravio.mimevex.data.model.KeyData;
import com.norravio.mimevex.data.model.ParamsData;

import java.util.ArrayList;

/**
 * Configuration class for parameters.
 * Provides predefined lists of ParamsData and KeyData objects that represent
 * values for various controls in the user interface.
 */
public final class ParamsConfig {

    /**
     * Built when the class loads, so WheelApplication.instance must be set first.
     */
    public static final ParamsConfig INSTANCE = new ParamsConfig();
    public final ArrayList barParams;
    public final ArrayList keyParams;

    public ParamsConfig() {
        this.barParams = new ArrayList();
        this.keyParams = new ArrayList();
        int i;
        // Nine bar entries, named with the bar string plus 0 to 8.
        for (i = 0; i < 9; i++) {
            String barName = WheelApplication.instance.getString(R.string.params_fragment_bar_name) + i;
            barParams.add(new ParamsData(barName));
        }

        // The fifteen keys get labels 'a' through 'o', since 'a' plus 14 is 'o'.
        char keyName = 'a';
        for (i = 0; i < 15; ++i) {
            String name = WheelApplication.instance.getString(R.string.params_fragment_key_name) + i;
            keyParams.add(new KeyData(name, String.valueOf(keyName)));
            keyName = (char) (keyName + 1);
        }
    }

}
