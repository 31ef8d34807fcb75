// Stand-in: AppCompatActivity as a plain Activity.
package android.support.v7.app

/**
 * Extends Activity directly, unlike the support library class, which extends FragmentActivity.
 */
open class AppCompatActivity : android.app.Activity()
