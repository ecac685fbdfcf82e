/*
 * Builds one vertical RadioGroup that lists every folder name in imagesList, so
 * AlbumImageDetailActivity can choose a target album. The group is created only in the first view
 * holder constructed, inside that row's linear_layout, and other holders leave their layout as
 * inflated. Checking a button stores its text in CurrentSelectedfolder and sets the activity's
 * isAnyRadioButtonSelected flag. Binding only logs in debug builds, so rows do not change with
 * position.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.activity.AlbumImageDetailActivity;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.FolderDashboardPageList;
import com.dalsafen.photos_manager_slidebox.utils.Constant;

import java.util.ArrayList;

public class AlbumImageDetailsListAdapter extends RecyclerView.Adapter<AlbumImageDetailsListAdapter.MyViewHolder> {

    public String TAG = getClass().getSimpleName();
    /**
     * Empty until a button is checked; it then holds the checked button's text, which is the
     * folder name.
     */
    public String CurrentSelectedfolder = "";
    /**
     * Shared by all holders and cleared by the first one built, so later holders skip the group
     * creation below.
     */
    public boolean createRadioGroupOnce = true;
    AlbumImageDetailActivity context;
    Datacontroller datacontrollerObj;
    String folderName;
    public ArrayList<FolderDashboardPageList> imagesList = new ArrayList<>();

    public AlbumImageDetailsListAdapter(AlbumImageDetailActivity context, ArrayList<FolderDashboardPageList> imagesList, String folderName, String selectedFolder) {
        this.datacontrollerObj = Datacontroller.getInstance();
        this.imagesList = imagesList;
        this.folderName = folderName;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (Constant.isDebug) {
            Log.e(TAG, "onBindViewHolder getFolderName : " + imagesList.get(position).getFolderName());
        }
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }


    /**
     * view holder class
     *
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RadioGroup rg;
        public LinearLayout linear_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            linear_layout = itemView.findViewById(R.id.linear_layout);
            if (createRadioGroupOnce) {
                createRadioGroupOnce = false;
                // One button per list item, since getItemCount equals the list size;
                // getAdapterPosition is still NO_POSITION here because the holder is not yet
                // bound.
                createRadioButton(
                        getItemCount(),
                        getAdapterPosition()
                );

                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The lookup through itemView finds the button because rg was added inside
                        // this holder's linear_layout.
                        int radioButtonId = group.getCheckedRadioButtonId();
                        RadioButton radioButton = itemView.findViewById(radioButtonId);
                        // -1 means no button is checked, for example after the group's check is
                        // cleared, so the user is prompted instead of a name being stored.
                        if (MyViewHolder.this.rg.getCheckedRadioButtonId() == -1) {
                            Toast.makeText(context, "Please Select Album", Toast.LENGTH_SHORT).show();
                        } else {
                            // Read by the activity to tell whether a folder has been chosen.
                            context.isAnyRadioButtonSelected = true;
                            CurrentSelectedfolder = radioButton.getText().toString();
                        }
                    }
                });
            }
        }

        /**
         * dynamically creating radio buttons
         */
        private void createRadioButton(int args1, int where) {
            // Sized to args1; the loop reads imagesList up to args1 - 1, so args1 must not exceed
            // the list size.
            final RadioButton[] radioButton = new RadioButton[args1];

            rg = new RadioGroup(context); //create the RadioGroup
            rg.setOrientation(RadioGroup.VERTICAL);

            for (int i = 0; i < args1; i++) {
                radioButton[i] = new RadioButton(context);
                radioButton[i].setText(imagesList.get(i).getFolderName());
                radioButton[i].setTextSize(18);
                radioButton[i].setGravity(Gravity.CENTER_VERTICAL);
                // Index i gets id i + 100, so the third folder gets id 102 and the checked id
                // minus 100 gives the list index.
                radioButton[i].setId(i + 100);
                rg.addView(radioButton[i]);
            }
            // The group lives only in this holder's row layout.
            linear_layout.addView(rg); //you add the whole RadioGroup to the layout
            linear_layout.setLayoutParams(new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));


        }
    }
}
