package com.obralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obralia.frame.widget.EditTextWithText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource numbers that the code writes as literals name the resources they stand for. */
@RunWith(RobolectricTestRunner.class)
public class ResourceNumbersTest {

    @Test
    public void literalNumbersResolveToTheirResources() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // LoginActivity: setContentView(2131492896), @BindView(2131296449), getString(2131689491)
        View login = LayoutInflater.from(app).inflate(2131492896, null);
        assertTrue(login.findViewById(2131296449) instanceof EditText);
        assertEquals(R.id.et_user_name, 2131296449);
        assertEquals(app.getString(R.string.Incorrect_mailbox_please_check_your_emal), app.getString(2131689491));

        EditTextWithText field = new EditTextWithText(app, null);
        int before = field.getPaddingLeft();
        field.setFixedText(app.getString(2131689491));
        assertTrue(field.getPaddingLeft() > before);
    }
}
