/*
 * Feeds a RecyclerView with one row per NavDrawerItem in the list it is given. Each holder
 * inflates nav_drawer_row, and each row shows the item's title, while every row gets the same
 * mu_icon image. The constructor keeps the caller's list itself, so removals through delete change
 * the caller's list too.
 */
package ixnenix.approvalsystem.slidingDrawer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ixnenix.approvalsystem.R;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder>
{
    List<NavDrawerItem> data= Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    Typeface mont_face,f_light;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem>data)
    {
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.data=data;
    }

    /**
     * Removes the item at position and tells the RecyclerView that only that row went away, so the
     * rows after it shift up by one. Position must be within 0..size-1, or the list throws.
     */
    public void delete(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v=inflater.inflate(R.layout.nav_drawer_row,viewGroup,false);
        MyViewHolder holder=new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i)
    {
        NavDrawerItem current=data.get(i);

        myViewHolder.title.setText(current.getTitle());
        myViewHolder.imgs.setImageResource(R.drawable.mu_icon);

    }

    @Override
    public int getItemCount()
    {
        // The row count follows the live list, so it must change only together with a notify call
        // such as the one in delete.
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        ImageView imgs;


        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            imgs  = (ImageView) itemView.findViewById(R.id.images);
            // Both typefaces are loaded from assets each time a holder is created and stored in
            // the adapter's shared fields, so the last holder built sets them.
            mont_face = Typeface.createFromAsset(context.getAssets(), "fonts/login_montserrat.ttf");
            f_light = Typeface.createFromAsset(context.getAssets(), "fonts/robotoLight.ttf");

        }



    }
}
