/*
 * Search screen: a search bar above a ScrollOverListView whose header holds a second, clickable
 * search bar. As the list's overscroll listener, it drags scrollLayout by half the finger movement
 * when the list is pulled past its top or bottom, and scrolls it back on release. cancelSearch
 * leaves search mode: it animates the magnifier, slides the cancel button out and the right image
 * in, sends message 1006 to the handler, and hides the keyboard. setHandler must be called before
 * cancelSearch.
 */
package org.ralvoto.messages.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

/**
 * 搜索界面容器，上面是搜索框，下面是listview
 *
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener, OverScrollListener {
    EditText searchEdit;
    
    ScrollLayout scrollLayout;
    
    private LinearLayout titleLayout;
    
    /**
     * 正在下拉
     */
    private boolean pullDownFlag = false;
    
    /**
     * 正在上拉
     */
    private boolean pullUpFlag = false;
    
    /**
     * Set by setHandler; cancelSearch sends to it with no null check.
     */
    Handler handler = null;
    
    /**
     * 搜索栏的顶层
     */
    View searchLayout;
    
    private RelativeLayout searchLayoutRelative;
    
    /**
     * 列表头部的遮罩背景
     */
    View coverSearchHeadBg;

    /**
     * 搜索栏的放大镜图片
     */
    private ImageView searchMagnifier;

    /**
     * 搜索栏的右侧图片
     */
    ImageView searchEditRightImage;

    /**
     * 取消按钮
     */
    Button cancelButton;
    
    private View headerView;
    
    private ScrollOverListView listView;

    Context context;

    /**
     * 切换动画的时长
     */
    static int animationDuration = 300;

    /**
     * Set to true by onSearchStarted and back to false at the end of cancelSearch.
     */
    boolean searchActive = false;
    
    int searchIconDefaultMargin;
    int searchIconCenterMargin;
    
    /**
     * 输入框边上那个放大镜的参数
     */
    private RelativeLayout.LayoutParams searchIconParams = null;
    
    /**
     * When false, pulls do not move scrollLayout, and the bottom-pull callback returns false.
     */
    private boolean pullEnabled = true;
    
    /**
     * 列表头部搜索栏的点击监听
     */
    private final View.OnClickListener searchListener = new HeaderClickListener(this);
    
    /**
     * listview上的遮罩背景
     */
    private View coverListBg;

    /**
     * Slides the view horizontally only; fillAfter keeps it at the end offset, and the target
     * visibility is handed to the end listener. setAnimation attaches without an explicit start,
     * so the animation runs when the view is next drawn.
     */
    final void slideView(View view, final int visibility, int fromX, int toX) {

        TranslateAnimation ta = new TranslateAnimation(fromX, toX, 0, 0);
        ta.setDuration(PullDownView.animationDuration);
        ta.setAnimationListener(new PullDownAnimationEndListener(this, view, visibility));
        ta.setFillAfter(true);
        view.setAnimation(ta);
    }

    /**
     * 弹出软键盘
     */
    void showSearchKeyboard(View view) {
        InputMethodManager mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mImm.showSoftInput(view, 0);
    }

    /**
     * 设置输入框边上的放大镜位置
	 * @param center true:水平居中， false:最边上
     */
    private void setSearchIconCenter(boolean center) {
        // One params object is reused; both branches add the same rules and differ only in the
        // left margin.
        if (searchIconParams == null) {
            searchIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        if (center) {
            searchIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            searchIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            searchIconParams.setMargins(searchIconCenterMargin, 0, 0, 0);
        } else {
            searchIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            searchIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            searchIconParams.setMargins(searchIconDefaultMargin, 0, 0, 0);
        }
        searchMagnifier.setLayoutParams(searchIconParams);
    }

    /**
     * 设置放大镜的边距
     * @param margin 边距，像素值
     */
    final void setSearchIconMargin(int margin) {
        if (searchIconParams == null) {
            searchIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        searchIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        searchIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchIconParams.setMargins(margin, 0, 0, 0);
        searchMagnifier.setLayoutParams(searchIconParams);
    }

    /**
     * 取消搜索状态
     */
    public void cancelSearch() {
        // Runs from 0 to 1 over animationDuration; the per-frame margin change and the end
        // handling live in the two listeners.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(new PullDownViewListener(this));
        animator.addUpdateListener(new SearchIconMarginUpdateListener(this));
        animator.setDuration(animationDuration);
        animator.start();

        // The cancel button slides right by its width plus 20dp (200 + 60 = 260 px at density 3).
        // The right image is made visible first so it can slide in over the same distance to
        // offset 0.
        slideView(cancelButton, View.GONE, 0, cancelButton.getWidth() + MessageUtils3.dipToPx(context, 20));
        searchEditRightImage.setVisibility(View.VISIBLE);
        slideView(searchEditRightImage, View.GONE,
                -(cancelButton.getWidth() + MessageUtils3.dipToPx(context, 20)), 0);

        // Message 1006 with hit_title set to false tells the handler's owner that search mode has
        // ended.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hit_title", false);
        message.what = 1006;
        message.setData(bundle);
        handler.sendMessage(message);
        
        InputMethodManager mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the edit field's window token, which works even if the field
        // no longer has focus.
        mImm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        
        searchEdit.setFocusable(false);
        searchEdit.setText("");
        
        searchActive = false;
    }

    public PullDownView(Context context) {
        super(context);
        initViews(context);
    }

    public PullDownView(Context context, AttributeSet atts) {
        super(context, atts);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
                
        searchIconDefaultMargin = MessageUtils3.dipToPx(this.context, 10);
        // The default margin is 10dp. The centre margin is (screen width − 80dp) / 2: 1080 px at
        // density 3 gives (1080 − 240) / 2 = 420.
        searchIconCenterMargin = (MessageUtils3.getScreenWidth(this.context) - MessageUtils3.dipToPx(this.context, 80)) / 2;
        
        // The container layout is inflated into this view. The header is inflated with no parent
        // so that addHeaderView can take it, and its own search bar and edit field get
        // searchListener.
        LayoutInflater.from(context).inflate(R.layout.scrollover_listview, this, true);
        
        headerView = LayoutInflater.from(context).inflate(R.layout.fm_search_list_head_view, null);
        searchLayout = findViewById(R.id.search_layout);
        
        coverSearchHeadBg = headerView.findViewById(R.id.cover_seach_head_bg);
        headerView.findViewById(R.id.search_layout).setOnClickListener(searchListener);
        headerView.findViewById(R.id.search_edit).setOnClickListener(searchListener);
        
        searchMagnifier = (ImageView) searchLayout.findViewById(R.id.search_img_magnifier);
        setSearchIconCenter(true);
        
        searchEdit = (EditText) searchLayout.findViewById(R.id.search_edit);
        cancelButton = (Button) searchLayout.findViewById(R.id.search_cancel_bt);
        searchEditRightImage = (ImageView) searchLayout.findViewById(R.id.search_edit_right_image);
     
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
        coverListBg = findViewById(R.id.cover_list_bg);
        
        // cancelSearchListener and clickListener are declared last but are set by field
        // initializers that run before the constructor body, so they are non-null here.
        coverListBg.setOnClickListener(cancelSearchListener);
        
        // View.findViewById returns the view itself when its own id matches, and searchLayout was
        // found by this same id, so this is searchLayout itself.
        searchLayoutRelative = (RelativeLayout) searchLayout.findViewById(R.id.search_layout);
        searchLayoutRelative.setOnClickListener(clickListener);
        
        // Keeping the field non-focusable outside search makes a tap fire clickListener instead of
        // opening the keyboard; cancelSearch restores this state.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(clickListener);
        
        listView = (ScrollOverListView) findViewById(R.id.list);
        listView.addHeaderView(headerView);
        // This view receives both the list's overscroll callbacks and its plain scroll callbacks.
        listView.setOnScrollOverListener(this);
        listView.setOnScrollListener(this);
    }

    final void onSearchStarted() {
        searchActive = true;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTitleLayout(LinearLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    public EditText getEditText() {
        return searchEdit;
    }

    public ScrollOverListView getListView() {
        return listView;
    }

    public View getSearchView() {
        return searchLayout;
    }

    @Override
    public boolean onMotionDown(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onListViewBottomAndPullUp(MotionEvent ev, int delta) {
    	boolean partent = true;
        pullUpFlag = true;
        
        if (pullEnabled) {
            // Takes half of delta, rounded up (5 gives 3), so the content follows at half speed.
            // The background colour shows in the gap the pull opens.
            delta = (int) Math.ceil(delta / 2.0);
            setBackgroundResource(R.color.conversation_bg_bottom);
            scrollLayout.smoothScrollBy(0, -delta);
        } else {
        	partent = false;
        }
        
        return partent;
    }

    @Override
    public boolean onListViewTopAndPullDown(MotionEvent ev, int delta) {
        
        pullDownFlag = true;

        // Moves only when the list has items beyond its footers, yet returns true in every case.
        if ((listView.getCount() - listView.getFooterViewsCount()) != 0 && pullEnabled) {
            delta = (int) Math.ceil(delta / 2.0);
            setBackgroundResource(R.color.conversation_bg_top);
            scrollLayout.smoothScrollBy(0, -delta);
        }

        return true;
    }

    @Override
    public boolean onListViewTopAndPullUp(MotionEvent ev, int delta) {
        return false;
    }

    /**
     * 停止下拉/上拉操作，界面复位
     */
    @Override
    public boolean onMotionUp(MotionEvent ev) {

        // Clearing both flags stops onMotionMove from continuing the drag. Returning false lets
        // the list handle the release as well.
        pullDownFlag = false;
        pullUpFlag = false;
        scrollLayout.smoothScrollTo(0, 0, PullDownView.animationDuration);

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onMotionMove(MotionEvent ev, int delta) {
    	
        // Continues a drag in the direction that a top or bottom callback already started; pull-up
        // is checked first.
        if (pullUpFlag) {
            return onListViewBottomAndPullUp(ev, delta);
        } else if (pullDownFlag) {
            return onListViewTopAndPullDown(ev, delta);
        } else {
            return false;
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        Log.d("PullDownView", "onScroll");
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    public void setPullEnable(boolean enable) {
        pullEnabled = enable;
    }

    /**
     * 设置listview遮罩背景是否可见
     */
    public void setCoverListViewVisiable(int visibility) {
        coverListBg.setVisibility(visibility);
    }

    /**
     * 设置列表头部遮罩的可见性，以及渐显/渐隐动画
     */
    public void setCoverSearchHeadView(int visibility) {

        // For a fade-in, the view is made visible before animating so it can draw. A fade-out runs
        // only if the view is currently visible, and its listener handles the end; otherwise the
        // visibility is set directly.
        if (visibility == View.VISIBLE) {
            coverSearchHeadBg.setVisibility(visibility);
        	
            // 渐显
            AlphaAnimation alp = new AlphaAnimation(0f, 1f);
            alp.setDuration(PullDownView.animationDuration);
            alp.setStartOffset(0);

            coverSearchHeadBg.setAnimation(alp);
            alp.startNow();
        } else {
            if (coverSearchHeadBg.getVisibility() == View.VISIBLE) {
                // 渐隐
                AlphaAnimation aniA = new AlphaAnimation(1f, 0f);
                aniA.setDuration(PullDownView.animationDuration);

                // 监听动画结束
                aniA.setAnimationListener(new PullDownHideAnimationListener(this));
                coverSearchHeadBg.setAnimation(aniA);
                aniA.startNow();
            } else {
                coverSearchHeadBg.setVisibility(visibility);
            }
        }
    }

    /**
     * 点击listview遮罩背景时的监听
     */
    public View.OnClickListener cancelSearchListener = new CancelSearchClickListener(this);

    /**
     * 搜索栏和输入框的点击监听
     */
    View.OnClickListener clickListener = new SearchClickListener(this);

}
