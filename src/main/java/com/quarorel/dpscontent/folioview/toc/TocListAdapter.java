/*
 * Adapts a folio's article list to a list view. Each row is a one-line text item with the
 * article's title, and its id is its position. The adapter is also the list's click listener: a
 * tap sends the position to the navigation controller as the article index, then closes the drawer
 * that is the list's parent.
 */
package com.quarorel.dpscontent.folioview.toc;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.folioview.controller.NavigationController;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.model.Folio;

import java.util.List;

import javax.inject.Inject;

/**
 * The folio's article titles, in article order. A tap jumps to the article (saving the position
 * left) and closes the drawer holding the list.
 */
public class TocListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    @Inject
    NavigationController _navigationController;

    private final Context _context;
    private final List<Article> _articles;

    public TocListAdapter(Context context, Folio folio) {
        // Field injection through the application graph fills _navigationController, which
        // onItemClick needs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _context = context;
        _articles = folio.getArticles();
    }

    @Override
    public int getCount() {
        return _articles.size();
    }

    @Override
    public Article getItem(int position) {
        return _articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. A new row inflates the platform's one-line item layout, whose
        // root is a TextView, so the cast holds for rows made here.
        TextView view = (TextView) (convertView != null
                ? convertView
                : LayoutInflater.from(_context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getTitle());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the article index because rows follow the list's order. The list's
        // parent must be a DrawerLayout, or the cast on the next line throws ClassCastException.
        _navigationController.goToArticle(position);
        ((DrawerLayout) parent.getParent()).closeDrawer(parent);
    }
}
