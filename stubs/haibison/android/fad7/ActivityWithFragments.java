// Stand-in for the maker's library (not served).
package haibison.android.fad7;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class ActivityWithFragments extends FragmentActivity {
    public static final String EXTRA_USE_TOOLBAR_AS_ACTION_BAR = "haibison.android.fad7.USE_TOOLBAR_AS_ACTION_BAR";
    private PermissionsHandler permissionsHandler;

    public interface PermissionsHandler {
        String[] getPermissions();
        CharSequence getUserDenialExplainingMessage();
        CharSequence getPermissionsDetailsMessage();
        boolean shouldFinishWhenRequestingPermissionsNotApproved();
        void onPermissionsApproved();
    }

    /** Sets options on the screen's own intent. */
    public class IntentBuilder {
        public IntentBuilder setUseToolbarAsActionBar() {
            getIntent().putExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, true);
            return this;
        }
    }

    protected IntentBuilder assignIntentBuilder() {
        return new IntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21 && getIntent().getBooleanExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false)) {
            final Toolbar toolbar = new Toolbar(this);
            addContentView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setActionBar(toolbar);
        }
    }

    public void setPermissionsHandler(PermissionsHandler handler) {
        permissionsHandler = handler;
        final String[] missing = getMissingPermissions();
        if (missing.length == 0) {
            handler.onPermissionsApproved();
        } else {
            showMessage(handler.getPermissionsDetailsMessage());
            ActivityCompat.requestPermissions(this, missing, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) return;
        if (getMissingPermissions().length == 0) {
            permissionsHandler.onPermissionsApproved();
        } else {
            showMessage(permissionsHandler.getUserDenialExplainingMessage());
            if (permissionsHandler.shouldFinishWhenRequestingPermissionsNotApproved()) finish();
        }
    }

    private String[] getMissingPermissions() {
        final List<String> missing = new ArrayList<>();
        for (final String p : permissionsHandler.getPermissions())
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        return missing.toArray(new String[0]);
    }

    private void showMessage(CharSequence message) {
        if (message != null) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
