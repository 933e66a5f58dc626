// Stand-in for the file select library (com.study.fileselectlibrary, not served by the registry): lists the files that exist on external storage; the ticked ones go back as result 370, extra "file".
package com.study.fileselectlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllFileActivity extends Activity {

    public static final int RESULT_CODE = 370;
    public static final String EXTRA_FILE = "file";
    private static final int MAX_DEPTH = 5;

    private final List<FileItem> files = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择文件");
        collect(Environment.getExternalStorageDirectory(), 0);

        List<String> names = new ArrayList<>();
        for (FileItem item : files) {
            names.add(item.getName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void collect(File dir, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (depth < MAX_DEPTH && !child.getName().startsWith(".")) {
                    collect(child, depth + 1);
                }
            } else if (child.isFile()) {
                files.add(new FileItem(child.getAbsolutePath(), child.getName(), child.length()));
            }
        }
    }

    private void confirm() {
        ArrayList<FileItem> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                selected.add(files.get(i));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_FILE, selected);
        setResult(RESULT_CODE, data);
        finish();
    }
}
