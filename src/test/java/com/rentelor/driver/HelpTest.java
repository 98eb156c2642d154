/*
 * Opens help from the drawer, waits until both topics are laid out, taps the second one and checks
 * that its detail screen shows the topic title. The topic's text arrives later than the title, so
 * the test waits for that text instead of reading it straight away.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.activity.HelpActivity;
import com.rentelor.driver.activity.HelpDetailActivity;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.driver.testing.Ui;

import org.junit.Test;

public class HelpTest extends ServerTest {

    @Test
    public void topicsThenTheChosenTopicsText() throws Exception {
        signIn();
        HelpActivity help = next(Ui.drawer(R.id.nav_help));
        RecyclerView topics = help.findViewById(R.id.recyclerHelp);
        // getChildCount counts only rows that are laid out, so the wait ends once both topics are
        // on screen.
        waitUntil(() -> topics.getChildCount() == 2);
        Ui.click(topics.getChildAt(1).findViewById(R.id.lyParent));
        HelpDetailActivity detail = next(help);
        assertEquals("How do I top up my wallet?", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        TextView text = detail.findViewById(R.id.txtHelp);
        // The text is trimmed before the comparison, so whitespace around the loaded help text
        // does not matter.
        waitUntil(() -> text.getText().toString().trim().equals("Open Wallet, enter an amount and add money."));
    }
}
