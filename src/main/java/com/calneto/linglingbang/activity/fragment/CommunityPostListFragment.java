/*
 * Shows one refreshable RecyclerView list of post cards for a channel and a list type, both read
 * from the arguments in onAttach. The anonymous presenter pages through getCommunityPostCard using
 * the list type. Page 1 of the latest list also triggers a separate "topAndPublic" fetch. Those
 * pinned cards are marked as top and placed at the head of the shown items. They are remembered in
 * cachedTopCards, so a later page-1 result gets them prepended again. Item clicks open the post
 * detail screen, and activity results are passed on to PostOperationController.
 */
package com.calneto.linglingbang.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.community.post.PostOperations;
import com.calneto.linglingbang.adapter.community.CommunityPostCardAdapter;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CommunityPostListFragment extends BaseRecyclerViewRefreshFragment<PostCard> {

    /**
     * Argument keys; CommunityDetailIndicatorFragment also writes CHANNEL_ID with this key.
     */
    public static final String CHANNEL_ID = "channelId";
    public static final String TYPE = "type";

    /**
     * Sent as the type parameter of getCommunityPostCard; TYPE_LATEST additionally enables the
     * pinned-post handling and the compact card layout.
     */
    public static final String TYPE_LATEST = "latest";
    public static final String TYPE_ELITE = "elite";
    public static final String TYPE_QUESTION = "question";

    String channelId;
    String listType;

    public static Fragment newInstance(String channelId, String type) {
        Fragment fragment = new CommunityPostListFragment();
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelId);
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public BaseListPresenter<PostCard> createRefreshController() {
        return new BaseListPresenter<PostCard>(this) {
            // Pinned cards from the most recent top-post fetch, starting empty; used both to
            // prepend on page-1 reloads and to recognise old pinned copies at the head of items.
            private List<PostCard> cachedTopCards = new ArrayList<>();

            @Override public void loadPage(int pageNumber) {
                // Any page number below 1 is clamped to page 1 before loading.
                if (pageNumber < 1) {
                    pageNumber = 1;
                }

                // Pinned posts are fetched twice, first through the cache-enabled service and then
                // through the plain network service; updateTopCards replaces the earlier copy at
                // the head instead of stacking a second set.
                if (isFirstLatestPage(pageNumber)) { // 首页最新数据
                    loadTopPosts(L00bangRequestManager2.createUseCacheService(true), true);
                    loadTopPosts(L00bangRequestManager2.getServiceInstance(), false);
                }
                super.loadPage(pageNumber);
            }

            @Override protected void handleLoadResult(int pageNumber, List<PostCard> cards, int totalPage) {
                // Keeps pinned posts above regular posts when page 1 reloads; for example, 2
                // cached pinned cards plus 20 page cards give a 22-card list with the pinned ones
                // at indices 0 and 1.
                if (isFirstLatestPage(pageNumber)) {
                    if (cachedTopCards != null && cachedTopCards.size() > 0) {
                        cards.addAll(0, cachedTopCards);
                    }
                }
                super.handleLoadResult(pageNumber, cards, totalPage);
            }

            @Override protected boolean shouldLoadFromCache() {
                return true;
            }

            private boolean isFirstLatestPage(int pageNumber) {
                return pageNumber == 1 && listType != null && listType.equals(CommunityPostListFragment.TYPE_LATEST);
            }

            private void loadTopPosts(L00bangService2 service, boolean isDelay) {
                try {
                    // Long.valueOf throws NumberFormatException for a null or non-numeric
                    // channelId; the catch below logs it and no request is sent.
                    service.getCommunityPostCard(Long.valueOf(channelId), "topAndPublic", 1, pageSize)
                            .compose(L00bangRequestManager2.setSchedulers(isDelay))
                            .subscribe(new BackgroundSubscriber<List<PostCard>>(CommunityPostListFragment.this.getActivity()) {
                                @Override public void onSuccess(List<PostCard> list) {
                                    super.onSuccess(list);
                                    updateTopCards(list);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Marks every new card as top or public, then inserts the cards at the head of items,
            // refreshes the adapter and scrolls to the top. An old pinned set is removed first
            // only if it still sits at the head.
            private void updateTopCards(List<PostCard> topCards) {
                if (topCards != null) {
                    for (PostCard card : topCards) {
                        card.setTopOrPub(true);
                    }
                    if (items != null) {
                        boolean isContained = false;
                        // The head check only runs when items holds at least as many cards as the
                        // cache. Example: with cached [A,B], items [A,B,x,y] and new [A',B'], both
                        // heads match on postId and operate title, so the result is [A',B',x,y].
                        // If the cache is empty, the loop never runs and nothing is removed.
                        if (items.size() >= cachedTopCards.size()) {
                            for (int i = 0; i < cachedTopCards.size(); i++) {
                                PostCard oldCard = cachedTopCards.get(i);
                                PostCard newCard = items.get(i);
                                if (oldCard != null && newCard != null) {
                                    if (oldCard.getPostId().equals(newCard.getPostId()) && oldCard.getPostOperateTitle().equals(newCard.getPostOperateTitle())) {
                                        // 包含
                                        isContained = true;
                                    } else {
                                        isContained = false;
                                        break;
                                    }
                                } else {
                                    isContained = false;
                                    break;
                                }
                            }
                        }
                        // Removes exactly cachedTopCards.size() cards from index 0, the old pinned
                        // set confirmed just above.
                        if (isContained) { // 重复获取置顶贴的情况，先把旧的删除
                            for (int i = 0; i < cachedTopCards.size(); i++) {
                                items.remove(0);
                            }
                        }
                        items.addAll(0, topCards);
                        adapter.notifyDataSetChanged();
                        recyclerView.smoothScrollToPosition(0);
                    }
                    // The cache is replaced even when items is null, so a page result that arrives
                    // later still gets these cards prepended in handleLoadResult.
                    cachedTopCards.clear();
                    cachedTopCards.addAll(topCards);
                }
            }
        };
    }

    @Override public RecyclerView.Adapter createAdapter(final List<PostCard> postCards) {
        // Only the latest list uses the adapter's mode that hides description and comments.
        boolean hideDescAndComment = listType.equals(TYPE_LATEST);
        CommunityPostCardAdapter adapter = new CommunityPostCardAdapter(getActivity(), postCards, hideDescAndComment);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                PageNavigator.openPostDetailFromFragment(CommunityPostListFragment.this, postCards.get(position).getPostId());
            }

        });
        return adapter;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PostOperations.PostOperationController.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int pageNumber, int pageSize) {
        // Stays null and is returned as null when channelId cannot be parsed as a long.
        Observable<BaseResponse<List<PostCard>>> observable = null;
        try {
            observable = service.getCommunityPostCard(Long.valueOf(channelId), listType, pageNumber, pageSize);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return observable;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            channelId = getArguments().getString(CHANNEL_ID);
            // Both fields stay null when no arguments were set; the presenter and createAdapter
            // read them later.
            listType = getArguments().getString(TYPE);
        }
    }
}
