/*
 * Started service that turns each incoming action into one or two background fetch tasks and
 * reports their results on ZenranoBus. onStartCommand dispatches on the action string to a private
 * fetch method; that method builds the task, attaches a listener, records the task in workItems
 * and only then executes it. Each listener stores results on the application object where needed,
 * posts an event, and removes its task; when workItems becomes empty the service stops itself.
 * Binding is not supported, so the only way in is a start intent.
 */
package com.zenrano.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.api.ApplicationContentFetchedEvent;
import com.zenrano.bus.events.api.CategoriesFetchedAndStoredEvent;
import com.zenrano.bus.events.api.CategoriesFetchedEvent;
import com.zenrano.bus.events.api.CategoryStoriesFetchedEvent;
import com.zenrano.bus.events.api.ErrorFetchingAppContentEvent;
import com.zenrano.bus.events.api.StoriesBySearchTermFetchedEvent;
import com.zenrano.bus.events.api.StoryFetchedEvent;
import com.zenrano.bus.events.api.TVApplicationContentFetchedEvent;
import com.zenrano.bus.events.api.TopStoriesFetchedEvent;
import com.zenrano.bus.events.api.TrendingStoriesFetchedEvent;
import com.zenrano.model.Item;
import com.zenrano.model.TVApplicationContent;
import com.zenrano.tasks.FetchAndStoreCategoriesTask;
import com.zenrano.tasks.FetchApplicationContentTask;
import com.zenrano.tasks.FetchCategoriesTask;
import com.zenrano.tasks.FetchCategoryStoriesTask;
import com.zenrano.tasks.FetchConfigurationTask;
import com.zenrano.tasks.FetchConfigurationTaskFactory;
import com.zenrano.tasks.FetchStoriesBySearchTermTask;
import com.zenrano.tasks.FetchStoryByIdTask;
import com.zenrano.tasks.FetchTVApplicationContentTask;
import com.zenrano.tasks.FetchTopStoriesTask;
import com.zenrano.tasks.FetchTrendingStoriesTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Runs the fetch tasks and uses the ZenranoBus to communicate results to the appropriate Fragments
 */
public class ZenranoService extends Service {

    /**
     * Tag for the debug messages that trace work items being added and removed and the service
     * stopping.
     */
    private final String TAG = ZenranoService.class.getSimpleName();

    public static final String ACTION_FETCH_CATEGORIES = "com.zenrano.service.ZenranoService.FETCH_CATEGORIES";
    public static final String ACTION_FETCH_TOP_STORIES = "com.zenrano.service.ZenranoService.FETCH_TOP_STORIES";
    public static final String ACTION_FETCH_TRENDING_STORIES = "com.zenrano.service.ZenranoService.FETCH_TRENDING_STORIES";
    public static final String ACTION_FETCH_CATEGORY_STORIES = "com.zenrano.service.ZenranoService.FETCH_CATEGORY_STORIES";
    public static final String ACTION_FETCH_STORIES_BY_SEARCH_TERM = "com.zenrano.service.ZenranoService.FETCH_STORIES_BY_SEARCH_TERM";
    public static final String ACTION_FETCH_APPLICATION_CONTENT = "com.zenrano.service.ZenranoService.ACTION_FETCH_APPLICATION_CONTENT";
    public static final String ACTION_FETCH_STORY_BY_STORY_ID = "com.zenrano.service.ZenranoService.FETCH_STORY_BY_STORY_ID";
    public static final String ACTION_FETCH_TV_APPLICATION_CONTENT  = "com.zenrano.service.ZenranoService.ACTION_FETCH_TV_APPLICATION_CONTENT";

    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_STORY_ID = "story_id";
    public static final String EXTRA_SEARCH_TERM = "search_term";
    public static final String EXTRA_OFFSET = "offset";
    public static final String EXTRA_LIMIT = "limit";

    public static final int DEFAULT_OFFSET = 0;
    public static final int DEFAULT_LIMIT = 100;

    /**
     * Tasks currently running; the service stays alive while this list is non-empty, and entries
     * are matched by equals when removed.
     */
    private final List<Object> workItems = new LinkedList<>();

    public ZenranoService() {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Offset and limit are read for every action, with defaults 0 and 100, even though only
        // the paging fetches pass them on.
        String action = intent.getAction();
        int offset = intent.getIntExtra(EXTRA_OFFSET, DEFAULT_OFFSET);
        int limit = intent.getIntExtra(EXTRA_LIMIT, DEFAULT_LIMIT);

        // An empty or unrecognised action starts no task and adds no work item.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(ACTION_FETCH_CATEGORIES)) {
                fetchCategories();
            } else if (action.equals(ACTION_FETCH_TOP_STORIES)) {
                fetchTopStories(offset, limit);
            } else if (action.equals(ACTION_FETCH_TRENDING_STORIES)) {
                fetchTrendingStories();
            } else if (action.equals(ACTION_FETCH_CATEGORY_STORIES)) {
                fetchCategoryStories(intent.getStringExtra(EXTRA_CATEGORY), offset, limit);
            } else if (action.equals(ACTION_FETCH_STORIES_BY_SEARCH_TERM)) {
                fetchStoriesBySearchTerm(intent.getStringExtra(EXTRA_SEARCH_TERM), offset, limit);
            } else if (action.equals(ACTION_FETCH_APPLICATION_CONTENT)) {
                fetchApplicationContent();
            } else if (action.equals(ACTION_FETCH_STORY_BY_STORY_ID)) {
                fetchStoryById(intent.getStringExtra(EXTRA_STORY_ID));
            } else if (action.equalsIgnoreCase(ACTION_FETCH_TV_APPLICATION_CONTENT)) {
                fetchTVApplicationContent();
            }
        }

        // If the process is killed, the system does not recreate the service to redeliver this
        // intent, so an interrupted fetch is simply lost and has to be requested again.
        return START_NOT_STICKY;
    }

    /**
     * Returns whether the item was present; only a real removal is logged, so a second completion
     * for the same task leaves no trace.
     */
    private synchronized boolean removeWorkItem(final Object item) {
        boolean removed = workItems.remove(item);
        if (removed) {
            log("Removed work item: " + item.toString());
        }
        return removed;
    }

    private synchronized void addWorkItem(final Object item) {
        workItems.add(item);
        log("Added work item: " + item.toString());
    }

    /**
     * Holding the lock across both steps keeps a concurrent add from landing between the removal
     * and the emptiness check.
     */
    private synchronized void removeAndStopIfNeeded(final Object item) {
        removeWorkItem(item);
        checkCanStop();
    }

    /**
     * Not synchronized itself; its only caller already holds the lock. It is also the only place
     * the service stops, and stopSelf() without a start id stops it however many start commands
     * were delivered.
     */
    private boolean checkCanStop() {
        if (workItems.size() == 0) {
            log("Stopped");
            stopSelf();
            return true;
        } else {
            return false;
        }
    }

    private void log(final String item) {
        Log.d(TAG, item);
    }

    private void fetchTVApplicationContent() {
        // The configuration task from the factory is handed to the TV content task rather than run
        // here, so it is not tracked as a work item.
        final FetchConfigurationTask configurationTask =
                FetchConfigurationTaskFactory.configurationFetchTask();

        final FetchTVApplicationContentTask fetchTVApplicationContentTask =
                new FetchTVApplicationContentTask(configurationTask);

        fetchTVApplicationContentTask.setOnCompleteListener(new FetchTVApplicationContentTask.OnCompleteListener() {

            @Override
            public void onComplete(TVApplicationContent tvApplicationContent) {
                ZenranoBus.getInstance().post(
                        new TVApplicationContentFetchedEvent());

                removeAndStopIfNeeded(fetchTVApplicationContentTask);
            }

            @Override
            public void onError(Exception exception) {

                // Both tasks of this request post the same error event type, so one failing TV
                // request can produce two error events.
                ZenranoBus.getInstance().post(
                        new ErrorFetchingAppContentEvent(exception));

                removeAndStopIfNeeded(fetchTVApplicationContentTask);
            }
        });

        final FetchAndStoreCategoriesTask fetchAndStoreCategoriesTask =
                new FetchAndStoreCategoriesTask();

        fetchAndStoreCategoriesTask.setOnCompleteListener(new FetchAndStoreCategoriesTask.OnCompleteListener() {

            @Override
            public void onCategoriesFetched(Categories categories) {
                ZenranoBus.getInstance().post(
                        new CategoriesFetchedAndStoredEvent());

                removeAndStopIfNeeded(fetchAndStoreCategoriesTask);
            }

            @Override
            public void onError(Exception exception) {
                ZenranoBus.getInstance().post(
                        new ErrorFetchingAppContentEvent(exception));

                removeAndStopIfNeeded(fetchAndStoreCategoriesTask);
            }
        });

        // Both tasks are registered before either runs; otherwise the first to finish could empty
        // the list and stop the service while the other is still working.
        addWorkItem(fetchTVApplicationContentTask);
        addWorkItem(fetchAndStoreCategoriesTask);

        fetchAndStoreCategoriesTask.execute();
        fetchTVApplicationContentTask.execute();
    }

    private void fetchApplicationContent() {

        // This task's listener has only a completion callback, so there is no error branch to post
        // from.
        final FetchApplicationContentTask fetchApplicationContentTask =
                new FetchApplicationContentTask();

        fetchApplicationContentTask.setOnCompleteListener(
                new FetchApplicationContentTask.OnCompleteListener() {

                    @Override
                    public void onComplete() {

                        ZenranoBus.getInstance().post(
                                new ApplicationContentFetchedEvent());

                        removeAndStopIfNeeded(fetchApplicationContentTask);
                    }
        });

        addWorkItem(fetchApplicationContentTask);

        // Always fetched with the default paging, whatever the intent carried.
        fetchApplicationContentTask.execute(DEFAULT_OFFSET, DEFAULT_LIMIT);
    }

    private void fetchCategories() {
        final FetchCategoriesTask fetchCategoriesTask = new FetchCategoriesTask();
        fetchCategoriesTask.setOnCompleteListener(new FetchCategoriesTask.OnCompleteListener() {

            @Override
            public void onCategoriesFetchedResponse(TypedApiResponse<Categories> categoriesTypedApiResponse) {
                // On an unsuccessful response nothing is stored and no event is posted, but the
                // task is still removed below so the service can stop.
                if (categoriesTypedApiResponse.success()) {
                    Categories categories = categoriesTypedApiResponse.getModel();
                    ZenranoApplication.getInstance().setCategories(categories);
                    ZenranoBus.getInstance().post(new CategoriesFetchedEvent());
                }

                removeAndStopIfNeeded(fetchCategoriesTask);
            }
        });
        addWorkItem(fetchCategoriesTask);
        fetchCategoriesTask.execute();
    }

    private void fetchTopStories(int offset, int limit) {
        final FetchTopStoriesTask fetchTopStoriesTask = new FetchTopStoriesTask();
        fetchTopStoriesTask.setOnCompleteListener(new FetchTopStoriesTask.OnCompleteListener() {

            @Override
            public void onTopStoriesFetchedResponse(TypedApiResponse<List<Story>> listTypedApiResponse) {
                if (listTypedApiResponse.success()) {
                    // The stories are stored before the event is posted so that subscribers
                    // reacting to it already find the new list on the application object.
                    ZenranoApplication.getInstance().putStories(Item.TOP_STORIES, listTypedApiResponse.getModel());
                    ZenranoBus.getInstance().post(new TopStoriesFetchedEvent());
                }

                removeAndStopIfNeeded(fetchTopStoriesTask);
            }
        });
        addWorkItem(fetchTopStoriesTask);
        fetchTopStoriesTask.execute(offset, limit);
    }

    private void fetchTrendingStories() {
        final FetchTrendingStoriesTask fetchTrendingStoriesTask = new FetchTrendingStoriesTask();
        fetchTrendingStoriesTask.setOnCompleteListener(new FetchTrendingStoriesTask.OnCompleteListener() {

            @Override
            public void onTrendingStoriesFetchedResponse(TypedApiResponse<List<Story>> listTypedApiResponse) {
                if (listTypedApiResponse.success()) {
                    ZenranoApplication.getInstance().putStories(Item.TRENDING, listTypedApiResponse.getModel());
                    ZenranoBus.getInstance().post(new TrendingStoriesFetchedEvent());
                }

                removeAndStopIfNeeded(fetchTrendingStoriesTask);
            }
        });
        addWorkItem(fetchTrendingStoriesTask);
        fetchTrendingStoriesTask.execute();
    }

    private void fetchCategoryStories(final String category, int offset, int limit) {
        final FetchCategoryStoriesTask fetchCategoryStoriesTask = new FetchCategoryStoriesTask();
        fetchCategoryStoriesTask.setOnCompleteListener(new FetchCategoryStoriesTask.OnCompleteListener() {

            @Override
            public void onCategoryStoriesFetchedResponse(String category, TypedApiResponse<List<Story>> listTypedApiResponse) {
                if (listTypedApiResponse.success()) {
                    // The category used here is the one passed back by the callback, which becomes
                    // the storage key and the event payload.
                    ZenranoApplication.getInstance().putStories(category, listTypedApiResponse.getModel());
                    ZenranoBus.getInstance().post(new CategoryStoriesFetchedEvent(category));
                }

                removeAndStopIfNeeded(fetchCategoryStoriesTask);
            }
        });
        addWorkItem(fetchCategoryStoriesTask);
        fetchCategoryStoriesTask.execute(category, offset, limit);
    }

    private void fetchStoriesBySearchTerm(final String searchTerm, int offset, int limit) {
        final FetchStoriesBySearchTermTask fetchStoriesBySearchTermTask =
                new FetchStoriesBySearchTermTask();

        fetchStoriesBySearchTermTask.setOnCompleteListener(new FetchStoriesBySearchTermTask.OnCompleteListener() {

            @Override
            public void onStoriesBySearchTermFetchedResponse(TypedApiResponse<List<Story>> listTypedApiResponse) {
                if (listTypedApiResponse.success()) {

                    // Search results are not stored on the application object; they travel only
                    // inside the event.
                    ZenranoBus.getInstance().post(new StoriesBySearchTermFetchedEvent(listTypedApiResponse.getModel()));
                }

                removeAndStopIfNeeded(fetchStoriesBySearchTermTask);
            }
        });
        addWorkItem(fetchStoriesBySearchTermTask);
        fetchStoriesBySearchTermTask.execute(searchTerm, offset, limit);
    }

    private void fetchStoryById(final String storyId) {
        final FetchStoryByIdTask fetchStoryByIdTask = new FetchStoryByIdTask();
        fetchStoryByIdTask.setOnCompleteListener(new FetchStoryByIdTask.OnCompleteListener() {
            @Override
            public void onStoryFetchedResponse(TypedApiResponse<Story> storyTypedApiResponse) {
                if (storyTypedApiResponse.success()) {
                    Story story = storyTypedApiResponse.getModel();
                    // The fetched story is delivered only through the event and is not cached; a
                    // failed fetch posts nothing.
                    ZenranoBus.getInstance().post(new StoryFetchedEvent(story));
                }
                removeAndStopIfNeeded(fetchStoryByIdTask);
            }
        });
        addWorkItem(fetchStoryByIdTask);
        fetchStoryByIdTask.execute(storyId);
    }
}
