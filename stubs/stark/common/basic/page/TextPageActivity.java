// Stand-in for the maker's app framework stark.common.basic: a plain page showing a title and a
// text, as the app's about, privacy and opinion pages.
package stark.common.basic.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/** Shows the title and text it is started with; the system back closes it. */
public class TextPageActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";

    /** Opens a page with the given title and text resources. */
    public static void start(Context context, int titleRes, int textRes) {
        Intent intent = new Intent(context, TextPageActivity.class);
        intent.putExtra(EXTRA_TITLE, context.getString(titleRes));
        intent.putExtra(EXTRA_TEXT, context.getString(textRes));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xFF000000);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        page.addView(title);

        ScrollView scroll = new ScrollView(this);
        TextView text = new TextView(this);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(0xFF333333);
        text.setPadding(0, padding, 0, 0);
        text.setText(getIntent().getStringExtra(EXTRA_TEXT));
        scroll.addView(text);
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(page);
    }
}
