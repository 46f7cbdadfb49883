/*
 * Fragment that only inflates the detail_fragment layout and returns it as its view; it holds no
 * fields of its own and passes its lifecycle callbacks straight to the superclass.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.pelvador.BasePresenter;

public class DetailFragment extends Fragment implements WatchContract2.DetailView{

    /**
     * Returns a fresh instance with no arguments bundle, so nothing reaches this fragment through
     * getArguments.
     */
    public static DetailFragment newInstance(){
        DetailFragment fragment = new DetailFragment();
        return fragment;
    }

    public DetailFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.detail_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }
}
