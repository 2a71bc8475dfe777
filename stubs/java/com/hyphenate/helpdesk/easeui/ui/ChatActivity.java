// Stand-in for the Hyphenate helpdesk conversation screen: there is no chat service, so it only
// names the agent it was opened for (String extra "extra_agent_info").
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {
    public static final String EXTRA_AGENT_INFO = "extra_agent_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView agent = new TextView(this);
        agent.setGravity(Gravity.CENTER);
        agent.setTextSize(18);
        agent.setText(getIntent().getStringExtra(EXTRA_AGENT_INFO));
        setContentView(agent);
    }
}
