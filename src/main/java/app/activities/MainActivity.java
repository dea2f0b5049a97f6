package app.activities;

/** The launcher screen. */
public class MainActivity extends BaseActivity {
}
