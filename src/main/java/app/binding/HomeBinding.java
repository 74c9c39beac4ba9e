/*
 * Holds views of the home page that were already found, so HomeFragment and the code that reads
 * them use fields instead of lookups. The constructor only stores references and finds nothing
 * itself, so the caller must pass every view. getRoot returns the RelativeLayout given as root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.norravio.mimevex.widgets.BallView;

/**
 * Views of fragment_home that HomeFragment hands over. Fields carry the names their readers use:
 * the key control container is keyControllerLayout, the key table directionKeyView, pb_power
 * batteryProgress and tv_power batteryText.
 */
public final class HomeBinding implements ViewBinding {
    public final RelativeLayout root;
    public final BallView ballView;
    public final RelativeLayout flBallContainer;
    public final RelativeLayout keyControllerLayout;
    public final ImageView ivBallContainer;
    public final TableLayout directionKeyView;
    public final LinearLayout llController;
    public final ProgressBar batteryProgress;
    public final RadioGroup rgController;
    public final TextView tvHighSpeed;
    public final TextView tvLowSpeed;
    public final TextView batteryText;
    // The X and Y buttons under the names the long-press rename dialog reads.
    public final TextView primaryCustomButton;
    public final TextView secondaryCustomButton;

    /**
     * Parameters carry the layout's names (flKeyControlContainer, keyLayout, pbPower, tvPower).
     * Each is stored under the field name its readers use, so renaming a parameter changes no
     * reader.
     */
    public HomeBinding(RelativeLayout root, BallView ballView, RelativeLayout flBallContainer,
                       RelativeLayout flKeyControlContainer, ImageView ivBallContainer, TableLayout keyLayout,
                       LinearLayout llController, ProgressBar pbPower, RadioGroup rgController,
                       TextView tvHighSpeed, TextView tvLowSpeed, TextView tvPower) {
        this.root = root;
        this.ballView = ballView;
        this.flBallContainer = flBallContainer;
        this.keyControllerLayout = flKeyControlContainer;
        this.ivBallContainer = ivBallContainer;
        this.directionKeyView = keyLayout;
        this.llController = llController;
        this.batteryProgress = pbPower;
        this.rgController = rgController;
        this.tvHighSpeed = tvHighSpeed;
        this.tvLowSpeed = tvLowSpeed;
        this.batteryText = tvPower;
        // primaryCustomButton and secondaryCustomButton are the same TextView objects as
        // tvHighSpeed and tvLowSpeed, not separate views. Text set under one name shows under the
        // other.
        this.primaryCustomButton = tvHighSpeed;
        this.secondaryCustomButton = tvLowSpeed;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
