// Stand-in for the maker's library.
package haibison.android.fad7;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;
import android.widget.Toolbar;

public class ActivityWithFragments extends FragmentActivity {
    public static final String EXTRA_USE_TOOLBAR_AS_ACTION_BAR = "use_toolbar_as_action_bar";
    private PermissionsHandler permissionsHandler;

    public interface PermissionsHandler {
        String[] getPermissions();
        CharSequence getUserDenialExplainingMessage();
        CharSequence getPermissionsDetailsMessage();
        boolean shouldFinishWhenRequestingPermissionsNotApproved();
        void onPermissionsApproved();
    }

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getIntent().getBooleanExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false)) {
            final Toolbar toolbar = new Toolbar(this);
            addContentView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setActionBar(toolbar);
        }
    }

    public void setPermissionsHandler(PermissionsHandler handler) {
        permissionsHandler = handler;
        if (arePermissionsGranted()) {
            handler.onPermissionsApproved();
        } else {
            showMessage(handler.getPermissionsDetailsMessage());
            ActivityCompat.requestPermissions(this, handler.getPermissions(), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) return;
        if (arePermissionsGranted()) {
            permissionsHandler.onPermissionsApproved();
        } else {
            showMessage(permissionsHandler.getUserDenialExplainingMessage());
            if (permissionsHandler.shouldFinishWhenRequestingPermissionsNotApproved()) finish();
        }
    }

    private boolean arePermissionsGranted() {
        for (final String p : permissionsHandler.getPermissions())
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    private void showMessage(CharSequence message) {
        if (message != null) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
