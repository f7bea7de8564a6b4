/*
 * Shows KMZ upload tasks as list rows, each with a map icon, title, description, recorded date,
 * and a progress bar that stays visible until the task is ready. A long press slides a row left to
 * reveal its share and delete buttons. Only one row is open at a time, tracked in animatedView;
 * any scroll state change, or a horizontal drag on the open row, slides it back. Progress
 * callbacks arrive through update, which posts a refresh to the handler. Share sends the KMZ file
 * through a chooser, and delete asks for confirmation before removing the file, the database
 * record and the list entry.
 */
package com.welsafen.softwaresolutions.android.geolink.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.analytics.Analytics;
import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.utils.KMLManager;
import com.welsafen.softwaresolutions.android.geolink.utils.KMZUploader;
import com.welsafen.softwaresolutions.android.geolink.utils.KMZUploader.KMZTaskInfo;
import com.welsafen.softwaresolutions.android.geolink.utils.KMZUploader.ProgressUpdate;
import com.welsafen.softwaresolutions.android.geolink.views.MapRecordIcon;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click listener for every row's share and delete buttons and the touch
 * listener for every row layout, so all rows share the open-row state below.
 */
public class UploadListKMZAdapter extends ArrayAdapter<KMZTaskInfo> implements ProgressUpdate, View.OnClickListener, OnScrollListener, OnTouchListener {
    /**
     * Created with the looper of the thread that builds the adapter, so update's posted refresh
     * runs on that thread, whichever thread calls update.
     */
    Handler mHandler = new Handler();
    private Context mContext;
    private OnClickListener mOnClickListener;
    /**
     * The same list handed to super, so removing from it changes what the adapter shows. The cast
     * throws ClassCastException if the caller passes a List that is not an ArrayList.
     */
    private ArrayList<KMZTaskInfo> tasks;

    /**
     * Static, so one value is shared by every instance of this adapter and outlives any single
     * one.
     */
    private static TextView noRecordedData;

    /**
     * Row layout currently slid open, or null. It is set only when the open animation ends, and
     * cleared when a row is closed by scrolling, dragging or deleting.
     */
    private View animatedView;
    /**
     * Last long-pressed row layout; copied into animatedView once its slide-open animation ends.
     */
    private View clickedView;
    /**
     * X of the ACTION_DOWN on the open row. Float.MAX_VALUE means no press start has been recorded
     * yet.
     */
    private float mStartX = Float.MAX_VALUE;

    // Constructor for adapter
    public UploadListKMZAdapter(final Context c, final int textViewResourceId,
                                final List<KMZUploader.KMZTaskInfo> objects,
                                final OnClickListener onClickListener) {
        // textViewResourceId is ignored and 0 is passed, because getView inflates its own row
        // layout.
        super(c, 0, objects);
        mContext = c;
        tasks = (ArrayList<KMZTaskInfo>) objects;
        mOnClickListener = onClickListener; // Forward this listener to the
        // rows
    }

    public static TextView getNoRecordedData() {
        return noRecordedData;
    }

    public static void setNoRecordedData(TextView noRecordedData) {
        UploadListKMZAdapter.noRecordedData = noRecordedData;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        final Holder holder;
        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.uploadkmz_item, null);
            holder = new Holder();
            holder.btnDelete = (ImageButton) row.findViewById(R.id.btn_delete_kmz);
            // Both buttons report to this adapter, and onClick tells them apart by view id.
            holder.btnDelete.setOnClickListener(this);
            holder.btnShare = (ImageButton) row.findViewById(R.id.btn_share_kmz);
            holder.btnShare.setOnClickListener(this);
            holder.txtTitle = (TextView) row.findViewById(R.id.txt_map_title);
            holder.txtDescription = (TextView) row.findViewById(R.id.txt_map_description);
            holder.txtRecordedDate = (TextView) row.findViewById(R.id.txt_map_recorded_date);
            holder.prgUploading = (ProgressBar) row.findViewById(R.id.prg_uploading);
            holder.mapRecordIcon = (MapRecordIcon) row.findViewById(R.id.img_recorded_map);
            holder.kmzItemLayout = (RelativeLayout) row.findViewById(R.id.kmz_item_layout);
            // Plain taps on a row go to the caller's listener, which can read the row's record
            // from the tag set further down.
            holder.kmzItemLayout.setOnClickListener(mOnClickListener);
            // Initially set alpha to 0
            holder.btnDelete.setAlpha(0.0F);
            holder.btnShare.setAlpha(0.0F);

            // Set the touch listener on the item layout
            holder.kmzItemLayout.setOnTouchListener(this);

            // A long press slides the item aside to reveal the share and delete buttons
            holder.kmzItemLayout.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    clickedView = view;
                    // A long press on the row that is already open does nothing more, but it is
                    // still consumed by returning true.
                    if (view != animatedView) {
                        // Longpress
                        // Items under press
                        holder.btnDelete.animate().alpha(1).start();
                        holder.btnShare.animate().alpha(1).start();

                        // Move the view item
                        ViewPropertyAnimator.animate(view).setDuration(300)
                                .setInterpolator(new DecelerateInterpolator())
                                .translationX(-(holder.btnDelete.getWidth() + holder.btnShare.getWidth()))
                                .setListener(new AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // Until this fires, animatedView still points to the
                                        // previously open row, which the block below closes
                                        // straight away.
                                        animatedView = clickedView;

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                        // If there is a previous animated view - recover it
                        // to
                        // the default state
                        if (animatedView != null) {
                            ((View) animatedView.getParent()).findViewById(R.id.btn_delete_kmz).animate().alpha(0).start();
                            ((View) animatedView.getParent()).findViewById(R.id.btn_share_kmz).animate().alpha(0).start();
                            ViewPropertyAnimator.animate(animatedView)
                                    .setDuration(300)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .translationX(0)
                                    .setListener(null);
                        }
                    }
                    return true;
                }
            });

            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }

        // position indexes tasks directly, so tasks must hold the same items, in the same order,
        // that the adapter reports.
        final KMZTaskInfo current = tasks.get(position);

        holder.mapRecordIcon.setMapRecord(current.getRecord());
        // The record on the layout tag is what the forwarded row click listener can read.
        holder.kmzItemLayout.setTag(current.getRecord());

        // Like the description, a null or empty title shows the "no title" text.
        if (current.getRecord().getTitle() == null || current.getRecord().getTitle().isEmpty())
            holder.txtTitle.setText(mContext.getResources().getString(R.string.string_no_title));
        else if (current.getRecord().getTitle().equals(mContext.getResources().getString(R.string.universal_no_title)))
            holder.txtTitle.setText(mContext.getResources().getString(R.string.string_no_title));
        else
            holder.txtTitle.setText(current.getRecord().getTitle());

        // A null or empty description, or one equal to universal_no_description, shows the
        // localized no-description text.
        if (current.getRecord().getDesc() == null || current.getRecord().getDesc().isEmpty())
            holder.txtDescription.setText(mContext.getResources().getString(R.string.string_no_description));
        else if (current.getRecord().getDesc().equals(mContext.getResources().getString(R.string.universal_no_description)))
            holder.txtDescription.setText(mContext.getResources().getString(R.string.string_no_description));
        else
            holder.txtDescription.setText(current.getRecord().getDesc());

        // A missing date, or one whose toString is empty, shows the no-date text.
        if (current.getRecord().getCreatedDate() == null || current.getRecord().getCreatedDate().toString().isEmpty())
            holder.txtRecordedDate.setText(mContext.getResources().getString(R.string.string_no_date));
        else {
            String time = DateFormat.getTimeFormat(mContext).format(current.getRecord().getCreatedDate());
            String date = DateFormat.getDateFormat(mContext).format(current.getRecord().getCreatedDate());
            // Built as the recorded_on string, then the date, then the at string, then the time,
            // each formatted in the device's date and time format.
            holder.txtRecordedDate.setText(mContext.getResources().getString(R.string.string_recorded_on) + date + mContext.getResources().getString(R.string.string_at) + time);
        }

        // Share and delete read their task from the tags below, which are set only once the task
        // is ready; until then the buttons are off, so no earlier row's task is reached.
        holder.btnShare.setEnabled(current.isReady());
        holder.btnDelete.setEnabled(current.isReady());
        if (current.isReady()) {
            holder.prgUploading.setVisibility(View.GONE);
            holder.btnShare.setTag(current);
            holder.btnDelete.setTag(current);
        } else {
            holder.prgUploading.setVisibility(View.VISIBLE);
        }
        return row;
    }

    @Override
    public void update(final KMZTaskInfo task) {
        // Posting keeps notifyDataSetChanged on the handler's thread; the task argument is not
        // used, and the whole list is rebound.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // The cast holds because only the share and delete buttons register this listener.
        ImageButton btn = (ImageButton) view;
        // The tag is set in getView only for ready tasks, and the buttons are enabled only then.
        final KMZTaskInfo taskInfo = (KMZTaskInfo) btn.getTag();
        switch (btn.getId())
        {
            case R.id.btn_share_kmz:
                share(taskInfo);
                break;
            case R.id.btn_delete_kmz:
                delete(taskInfo);
                break;
            default:
                break;
        }
    }

    private void share(final KMZTaskInfo taskInfo)
    {
        // The analytics event is recorded before the share intent is built.
        Analytics.recordShareMap(getContext());
        File kmz = taskInfo.getKmzFile();
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // With this MIME type, the chooser lists the apps that accept message/rfc822 content.
        emailIntent.setType("message/rfc822");
        // The KMZ is attached as a file URI in EXTRA_STREAM.
        Uri myUri = Uri.fromFile(kmz);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        getContext().startActivity(Intent.createChooser(emailIntent, mContext.getResources().getString(R.string.string_send_email)));
    }

    private void delete(final KMZTaskInfo taskInfo)
    {

        // The negative button has no listener, so choosing it only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(mContext.getResources().getString(R.string.alert_delete_map))
                .setMessage(mContext.getResources().getString(R.string.alert_delete_map_message))
                .setPositiveButton(mContext.getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            Analytics.recordDeleteMap(getContext());

                            // The file is removed first, then the database record. A SQLException
                            // from deleteMap skips the list removal and the refresh, so the row
                            // stays shown even though the file step has already run.
                            KMLManager.getInstance().deleteKml(taskInfo.getKmzFile());
                            MapsDAO.getInstance().deleteMap(taskInfo.getRecord());
                            // remove drops the first element that equals taskInfo.
                            tasks.remove(taskInfo);

                            // The open row is slid back and closed because its view is reused
                            // for another item after the removal.
                            if (animatedView != null) {
                                ((View) animatedView.getParent()).findViewById(R.id.btn_delete_kmz).animate().alpha(0).start();
                                ((View) animatedView.getParent()).findViewById(R.id.btn_share_kmz).animate().alpha(0).start();
                                ViewPropertyAnimator.animate(animatedView)
                                        .setDuration(300)
                                        .setInterpolator(new DecelerateInterpolator())
                                        .translationX(0)
                                        .setListener(null);
                                animatedView = null;
                            }

                            // Rebinds the rows so the removed task disappears from the list.
                            notifyDataSetChanged();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.alert_no), null).show();
    }

    /**
     * Required by OnScrollListener; scrolling position changes need no handling here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {


    }

    /**
     * Any scroll state change, and the drag check in onTouch (which passes a null view), closes
     * the open row.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (animatedView != null) {
            // Move other views on top to the default position
            ((View) animatedView.getParent()).findViewById(R.id.btn_delete_kmz).animate().alpha(0).start();
            ((View) animatedView.getParent()).findViewById(R.id.btn_share_kmz).animate().alpha(0).start();
            ViewPropertyAnimator.animate(animatedView)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .translationX(0)
                    .setListener(null);

            // With this cleared, the next long press on any row opens it, and onTouch stops
            // tracking drags.
            animatedView = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the open row tracks drags; touches on any other row reset the start position.
        if (v == animatedView) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Remember the first touch X position
                mStartX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Reset the start X position
                mStartX = Float.MAX_VALUE;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Check for a dragging event on the selected view
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The MAX_VALUE check requires a recorded ACTION_DOWN first. With a slop of 16, a
                // start of 100 and a move to 120, the distance is 20, which is more than 16, so
                // the row closes.
                if (Math.abs(event.getX() - mStartX) > touchSlop && mStartX != Float.MAX_VALUE) {
                    // Reuses the scroll close logic. Afterwards animatedView is null, so later
                    // events on this row fall to the reset branch.
                    onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_IDLE);
                }
            }
        } else {
            mStartX = Float.MAX_VALUE;
        }

        // Returning false leaves the event unconsumed, so click and long-click detection still
        // work.
        return false;
    }

    /**
     * Kept in each row's tag so reused rows skip the findViewById lookups when they are rebound.
     */
    private static class Holder {
        ImageButton btnDelete;
        ImageButton btnShare;
        TextView txtTitle;
        TextView txtDescription;
        TextView txtRecordedDate;
        ProgressBar prgUploading;
        MapRecordIcon mapRecordIcon;
        RelativeLayout kmzItemLayout;
    }
}
