/*
 * Inflates the share page by layout name. On the share button it sends the typed title as plain
 * text through a system chooser, so the user picks the receiving app.
 */
package com.norratia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The Share page: shares the title that is written, through Android's share chooser.
 */
public class ShareFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(Norratia.getResourceIdByName("layout", "z_norratia_fragment_share"), container, false);
        final EditText title = (EditText) page.findViewById(Norratia.getResourceIdByName("id", "title"));

        page.findViewById(Norratia.getResourceIdByName("id", "share")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = title.getText().toString();
                // An empty title is refused with a short toast and nothing is sent; a title of
                // only spaces has a length above zero and is shared.
                if (text.length() == 0) {
                    Toast.makeText(getActivity(), Norratia.getResourceIdByName("string", "norratiaWriteATitle"), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                // The chooser's title is the same named string that TabBar shows on the share tab.
                startActivity(Intent.createChooser(send, getString(Norratia.getResourceIdByName("string", "norratiaShare"))));
            }
        });
        return page;
    }
}
