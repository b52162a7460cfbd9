/*
 * Binds a list of bus line models into RecyclerView rows. Each row shows the upper-cased,
 * length-limited name, a formatted value when it is positive, and a delete icon when the adapter
 * was built with that flag. The adapter keeps the caller's list object itself rather than a copy,
 * so a caller that fills or clears that list must notify the adapter before the rows change.
 */
package com.cyralio.busao.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralio.busao.R;
import com.cyralio.busao.helpers.TMicellaneas;
import com.cyralio.busao.models.modelLine;

import java.util.List;

public class adapterLines extends RecyclerView.Adapter<adapterLines.MyViewHolder> {

    private final List<modelLine> lines;
    /**
     * Fixed at construction and applied to every row alike; false hides the icon with INVISIBLE,
     * so it still takes its space in the layout.
     */
    private final boolean lVisibleDeleteIcon;

    public adapterLines(List<modelLine> lines, boolean lVisibleDeleteIcon) {
        this.lines = lines;
        this.lVisibleDeleteIcon = lVisibleDeleteIcon;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_lines, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            TMicellaneas t = new TMicellaneas();
            // The name is upper-cased before SubstringMaxLength runs, so the length limit applies
            // to the upper-case text.
            String sTemp = lines.get(position).getName().toUpperCase();
            double dValue = lines.get(position).getValue();

            sTemp = t.SubstringMaxLength(sTemp);
            holder.textview.setText(sTemp);

            // Only a strictly positive value is shown, and both branches set visibility because
            // holders are recycled: without the VISIBLE branch, a row reusing a hidden holder
            // would keep its value hidden.
            if (dValue > 0) {

                holder.textViewValue.setVisibility(View.VISIBLE);

                sTemp = t.FormatValue(dValue);
                holder.textViewValue.setText(sTemp);
            } else {
                holder.textViewValue.setVisibility(View.INVISIBLE);
            }

            if (lVisibleDeleteIcon) {
                holder.imageView_DeleteSweep.setVisibility(View.VISIBLE);
            }else {
                holder.imageView_DeleteSweep.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // Any failure while binding, such as a null name, is only printed, and the recycled
            // holder keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree each time.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView textview;
        private final TextView textViewValue;
        private final AppCompatImageView imageView_DeleteSweep;

        private MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textview = itemView.findViewById(R.id.textview_item);
            textViewValue = itemView.findViewById(R.id.textViewValue);
            imageView_DeleteSweep = itemView.findViewById(R.id.imageView_DeleteSweep);

        }
    }

}
