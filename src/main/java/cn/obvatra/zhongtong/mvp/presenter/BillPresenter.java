/*
 * Serves the home screen in two ways. Network requests go through the shared HomeModelImpl and are
 * answered asynchronously through HomeContract.View. Search history lives in the local Room
 * database and is read and written synchronously. Each network call raises onLoadStart first, then
 * on either outcome onLoadEnd, then the result or error callback. All database work goes through
 * onDb, which runs it on the database's query executor and blocks the calling thread until it
 * finishes, so the history methods return real values.
 */
package cn.obvatra.zhongtong.mvp.presenter;

import cn.obvatra.zhongtong.api.entity.request.GetBillStatesRequest;
import cn.obvatra.zhongtong.api.entity.request.GetImageUriRequest;
import cn.obvatra.zhongtong.api.entity.request.GetMyOderListRequest;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.dao.SearchDao;
import cn.obvatra.zhongtong.dao.ZtoDatabase;
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity;
import cn.obvatra.zhongtong.mvp.contract.HomeContract;
import cn.obvatra.zhongtong.mvp.model.HomeModelImpl;

import com.brivitro.net.LiveDataObserver;
import com.brivitro.utils.common.AppCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 首页（横幅、查件记录、寄件记录）的 presenter；查件记录存在本地库的 search 表里。
 */
public class BillPresenter implements HomeContract.Presenter {
    private HomeContract.View view;
    private HomeContract.Model model;

    /**
     * Builds a View whose callbacks are all the empty defaults, for callers that use only the
     * search-history methods.
     */
    public BillPresenter() {
        this(new HomeContract.View() {
        });
    }

    public BillPresenter(HomeContract.View view) {
        this.view = view;
        model = HomeModelImpl.getInstance();
    }

    @Override
    public void loadImageUri(int type) {
        model.getImageUri(new GetImageUriRequest()).subscribe(new LiveDataObserver<GetImageUriResponse>() {
            @Override
            public void onNext(GetImageUriResponse data) {
                // Caches the banner before the view is notified.
                AppCache.getInstance().setBanner(data);
                view.onImageUriLoaded(data);
            }

            @Override
            protected void showError(String msg, String errTag) {
                // 取不到时用上次缓存的横幅
                view.loadBanners();
            }
        });
    }

    @Override
    public void getBillStates(List<String> billCodes) {
        view.onLoadStart();
        model.getBillStates(new GetBillStatesRequest(billCodes)).subscribe(new LiveDataObserver<GetBillStatesResponse>() {
            @Override
            public void onNext(GetBillStatesResponse data) {
                // onLoadEnd comes before the result callback on both paths.
                view.onLoadEnd();
                view.onBillStatesLoaded(data);
            }

            @Override
            protected void showError(String msg, String errTag) {
                view.onLoadEnd();
                // The failure text goes through onQueryChanged because this request has no
                // dedicated error callback.
                view.onQueryChanged(msg);
            }
        });
    }

    @Override
    public void getMyOrderList() {
        view.onLoadStart();
        model.getMyOrderList(new GetMyOderListRequest()).subscribe(new LiveDataObserver<GetMyOderListResponse>() {
            @Override
            public void onNext(GetMyOderListResponse data) {
                view.onLoadEnd();
                view.onOrderListLoaded(data);
            }

            @Override
            protected void showError(String msg, String errTag) {
                view.onLoadEnd();
                view.onQueryChanged(msg);
            }
        });
    }

    @Override
    public void saveSearchHistory(final String billCode) {
        // Blocks until the row is written; a database failure surfaces as the
        // IllegalStateException thrown by onDb.
        onDb(() -> dao().saveWaybill(billCode));
    }

    @Override
    public List<SearchChildEntity> getSearchHistory() {
        // Returns the same list as getAllSearchHistory.
        return getAllSearchHistory();
    }

    @Override
    public List<SearchChildEntity> getAllSearchHistory() {
        return onDb(() -> dao().queryAll());
    }

    @Override
    public List<SearchChildEntity> findSearchHistory(String billCode) {
        // Loads every row and then filters in memory. An entry matches when its title contains
        // billCode anywhere, so "123" matches the title "0012345".
        List<SearchChildEntity> found = new ArrayList<>();
        for (SearchChildEntity entity : getAllSearchHistory()) {
            if (entity.getTitle().contains(billCode)) {
                found.add(entity);
            }
        }
        return found;
    }

    @Override
    public boolean deleteSearchHistory(final String billCode) {
        return onDb(() -> {
            // The lookup and the delete run inside the same task. When nothing matches billCode,
            // the method returns false without touching the table.
            SearchChildEntity entity = dao().searchByWaybill(billCode);
            if (entity == null) {
                return false;
            }
            dao().delete(entity);
            return true;
        });
    }

    @Override
    public boolean deleteAllSearchHistory() {
        return onDb(() -> {
            // Always reports true; a failure throws from onDb instead.
            dao().deleteAll();
            return true;
        });
    }

    /**
     * Looked up on every call rather than stored, so the presenter holds no database reference.
     */
    private static SearchDao dao() {
        return ZtoDatabase.getInstance().getSearchDao();
    }

    /**
     * Room 不许在主线程读写：放到库的查询线程上做，等它做完。
     */
    private static <T> T onDb(Callable<T> work) {
        // A FutureTask lets get() wait for the result and rethrow any failure thrown by work.
        FutureTask<T> task = new FutureTask<>(work);
        ZtoDatabase.getInstance().getQueryExecutor().execute(task);
        try {
            return task.get();
        } catch (Exception e) {
            // get() can fail through interruption, or through an ExecutionException wrapping the
            // work's own failure. Both are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
