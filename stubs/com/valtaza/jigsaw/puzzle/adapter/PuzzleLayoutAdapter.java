// Stand-in for the jigsaw library's layout picker adapter (com.valtaza.jigsaw, not served): one item
// per layout, drawn by the PuzzleView in the item layout; a tap tells the listener.
package com.valtaza.jigsaw.puzzle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtaza.jigsaw.puzzle.PuzzleLayout;
import com.valtaza.jigsaw.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayoutAdapter extends RecyclerView.Adapter<PuzzleLayoutAdapter.Holder> {

    public interface PuzzleItemListener {
        void onClickPuzzle(PuzzleLayout puzzleLayout);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final PuzzleView preview;

        Holder(View itemView) {
            super(itemView);
            preview = findPuzzleView(itemView);
        }
    }

    private final int itemLayoutId;
    private final List<PuzzleLayout> layouts = new ArrayList<>();
    private PuzzleItemListener listener;

    public PuzzleLayoutAdapter(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setListDatas(List<PuzzleLayout> data) {
        layouts.clear();
        if (data != null) {
            layouts.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setListener(PuzzleItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final PuzzleLayout layout = layouts.get(position);
        if (holder.preview != null) {
            holder.preview.setPuzzleLayout(layout);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickPuzzle(layout);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    private static PuzzleView findPuzzleView(View view) {
        if (view instanceof PuzzleView) {
            return (PuzzleView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PuzzleView found = findPuzzleView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
