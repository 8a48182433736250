/*
 * Shows news in two tabs, each a NewsListFragment tagged "1" or "2". Both are added to news_frame,
 * and the radio group switches between them by hiding one and showing the other. Each fragment
 * keeps its own list and page counter. onCreate requests the first page through HttpManager, and a
 * pull from the list end requests the next page through NewsPageLoader. Replies are parsed by
 * NewsParser, appended to newsList and pushed to the SimpleAdapter, and tapping a row opens
 * NewsInfoActivity for that row's id.
 */
package cn.obvatra.zhongtong.activity.main.zto_approach;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.activity.main.zto_approach.news.NewsInfoActivity;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.net.NewsPageLoader;
import cn.obvatra.zhongtong.util.net.NewsParser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 新闻页
 */
public class ZTONewsActivity extends BaseActivity {

    /**
     * Replaced in onCreate, either by createFragments on a fresh start or, after recreation, by
     * the fragments the manager restored, found by tag.
     */
    private NewsListFragment firstFragment = new NewsListFragment();
    private NewsListFragment secondFragment = new NewsListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView)findViewById(R.id.title)).setText("飞鸿新闻");
        ((RadioGroup)findViewById(R.id.news_select)).setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.news_first) showFirstFragment();
            else showSecondFragment();
        });
        // On recreation the fragment manager already brings both fragments back, so adding new
        // ones would stack duplicates; they are looked up by tag instead.
        if (savedInstanceState == null) {
            createFragments();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.news_frame, firstFragment, NewsListFragment.typeFirst)
                    .add(R.id.news_frame, secondFragment, NewsListFragment.typeSecond).commit();
        } else {
            firstFragment = (NewsListFragment) getSupportFragmentManager().findFragmentByTag(NewsListFragment.typeFirst);
            secondFragment = (NewsListFragment) getSupportFragmentManager().findFragmentByTag(NewsListFragment.typeSecond);
        }
        // Runs on every creation, so the first tab is shown even if the second was visible before
        // recreation.
        showFirstFragment();
    }

    /**
     * Each fragment gets its type in the "key" argument, which NewsListFragment.onCreate reads. A
     * fragment made without arguments would fail there, because getArguments() would return null.
     */
    private void createFragments(){
        firstFragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("key", NewsListFragment.typeFirst);
        firstFragment.setArguments(args);
        secondFragment = new NewsListFragment();
        Bundle args2 = new Bundle();
        args2.putString("key", NewsListFragment.typeSecond);
        secondFragment.setArguments(args2);
    }

    final void showFirstFragment() {
        getSupportFragmentManager().beginTransaction()
                .hide(secondFragment)
                .show(firstFragment).commit();
    }

    final void showSecondFragment() {
        getSupportFragmentManager().beginTransaction()
                .hide(firstFragment)
                .show(secondFragment).commit();
    }

    /***
     * 新闻列表Fragment
     */
    public static class NewsListFragment extends BaseFragment
            implements
            AdapterView.OnItemClickListener, HttpManager.HttpCallback, NewsPageLoader.NewsPageCallback {
        /**
         * Used both as fragment tags and as the type value in the request address.
         */
        static String typeFirst = "1";
        static String typeSecond = "2";
        String newsType = typeFirst;
        SimpleAdapter adapter;
        List<Map<String, String>> newsList;
        PullToRefreshListView listView;
        /**
         * Next page to request. It starts at 1 and advances only after a reply parses, so a failed
         * load retries the same page.
         */
        int page = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            newsType = args.getString("key", typeFirst);
            newsList = new ArrayList<Map<String, String>>();
            adapter = new SimpleAdapter(getActivity(), newsList,
                    R.layout.news_element, new String[]{"title", "inputtime"},
                    new int[]{R.id.text, R.id.news_date});
            // Loading starts before any view exists. The adapter is also made here, so the list
            // created later in onCreateView binds to the same adapter that the reply fills.
            loadNews();
        }

        /**
         * The first page goes through HttpManager, and its reply arrives in netResult.
         */
        private void loadNews() {
            final String URL = "http://api.news.example/newslist.aspx?Userid=YOUR_USER_ID&Pwd=YOUR_PASSWORD&type=" + newsType+"&page="+page;
            HttpManager.getInstance().request(getActivity(), URL, this);
        }

        /***
         * 加载更多新闻
         */
        final void loadMore(){
            // Uses the same address as loadNews but is sent through NewsPageLoader, so the reply
            // arrives in onMoreResult, which also ends the pull indicator.
            final String URL = "http://api.news.example/newslist.aspx?Userid=YOUR_USER_ID&Pwd=YOUR_PASSWORD&type=" + newsType+"&page="+page;
            NewsPageLoader.getInstance().request(getActivity(), URL, this);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            listView = (PullToRefreshListView)inflater.inflate(R.layout.news_list, null);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
             // Refresh is offered only by pulling up from the bottom, and each such pull asks for
             // the next page.
             listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
             listView.setOnRefreshListener(refreshView -> loadMore());
            SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
            soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.pull_event);
            soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
            soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refreshing_sound);
            listView.setOnPullEventListener(soundListener);
            return listView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Row positions run one ahead of newsList, so position 0 maps to no news item and is
            // ignored; position 3 opens newsList entry 2.
            int index = position - 1;
            if (index >= 0) {
                Intent intent = new Intent(getActivity(), NewsInfoActivity.class);
                intent.putExtra("news_detail_url_key", "http://www.news.example/m/ShowNewsApi.aspx?id=" + newsList.get(index).get("id"));
                startActivity(intent);
            }
        }

        @Override
        public boolean netResult(final int result_code, Object result_obj) {
            // A null reply means the request failed; the list and the page counter stay unchanged.
            if (result_obj == null) {
                ToastUtils.showWarning(getActivity(), "请检查网络");
                return false;
            }
            final String resultStr = (String)result_obj;
            List<Map<String,String>> resultList = NewsParser.parseNewsList(resultStr);
            if(resultList == null){
                 ToastUtils.showError(getActivity(), "加载新闻失败了");
                return false;
            }
            for(Map<String, String> map:resultList){
                newsList.add(map);
            }
            // Keeps only the text before the first space of inputtime, so "A B" becomes "A". The
            // whole list is rescanned on each load, and already trimmed values contain no space,
            // so they stay as they are.
            for(Map<String, String> map:newsList){
                String time = map.get("inputtime");
                String[] timeSplit = time.split(" ");
                if(timeSplit != null && timeSplit.length > 0){
                    map.put("inputtime",time.split(" ")[0]);
                }else{
                    map.put("inputtime",time);
                }
            }
            adapter.notifyDataSetChanged();
            page++;
            return true;
        }

        @Override
        public boolean onMoreResult(int res, Object obj) {
            // The pull indicator is stopped before parsing, so it ends even when the reply is null
            // or cannot be parsed. The method returns false in every case.
            listView.onRefreshComplete();
            netResult(res,obj);
            return false;
        }
    }







}
