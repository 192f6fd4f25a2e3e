/*
 * Shows a conference slideshow: a large current slide with its name and a 1-based position
 * counter, a horizontal strip of thumbnails, and stop, next, previous and add buttons. Every
 * button posts an EventSlideShowButtonPressed on the default EventBus, and next and previous also
 * move the selection locally through the adapter's most recently bound holder. The shared field
 * currentSlidePosition drives the highlighted thumbnail, the counter and the large image.
 * changeSelectedItem updates that field, starts a SendTask and calls setCurrentSlide. Vertical
 * swipes on the root resize it by 195 pixels with a ResizeAnimation.
 */
package com.vc.gui.views.slideshow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prilavel.media.R;
import com.vc.events.EventSlideShowButtonPressed;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.tasks.SendTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import unnamed.JniManagerProvider;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ConferenceSlideShowView extends FrameLayout {
    /**
     * Button codes carried by EventSlideShowButtonPressed; NEXT and PREV also serve as directions
     * for changeSelectedItem.
     */
    public static final int STOP = 0;
    public static final int NEXT = 1;
    public static final int PREV = 2;
    public static final int ADD = 3;

    /**
     * Direction meaning a tapped thumbnail; it equals RecyclerView.NO_POSITION (-1), which
     * changeSelectedItem relies on to ignore taps on unbound holders.
     */
    public static final int SELECT_ITEM = -1;

    /**
     * True after an upward swipe grew the root; a swipe only resizes when it flips this state, so
     * two swipes up in a row grow it once.
     */
    private boolean isExpanded = false;

    /**
     * Index of the shown slide, -1 before any is set; shared by the buttons, the adapter's
     * highlight and the counter text.
     */
    private int currentSlidePosition = -1;
    private ImageView currentSlide;
    private RecyclerView slidesRecyclerView;
    private SlideAdapter adapter;
    private View nextButton;
    private View prevButton;
    private View stopButton;
    private ImageView addButton;
    private String slideShowName;
    private TextView slideshowNameTxt;
    private TextView slideshowCountTxt;

    public ConferenceSlideShowView(Context context) {
        super(context);
        init();
    }

    public ConferenceSlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int getCurrentSlidePosition() {
        return currentSlidePosition;
    }

    protected JniMethodConvention getJniManager() { return JniManagerProvider.getJniManager(); }

    public String getSlideshowName() {
        return slideShowName;
    }

    private void init() {
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.conference_slideshow_view, this);

        currentSlide = root.findViewById(R.id.current_slide);
        nextButton = root.findViewById(R.id.btn_next_slide);
        prevButton = root.findViewById(R.id.btn_prev_slide);
        stopButton = root.findViewById(R.id.btn_stop);
        addButton = root.findViewById(R.id.btn_add);
        slidesRecyclerView = root.findViewById(R.id.slidesRecyclerView);

        stopButton.setOnClickListener((v) -> {
            EventBus.getDefault().post(new EventSlideShowButtonPressed(ConferenceSlideShowView.STOP));
        });

        nextButton.setOnClickListener((v) -> {
            EventBus.getDefault().post(new EventSlideShowButtonPressed(ConferenceSlideShowView.NEXT));

            // The adapter must already exist, so initRecycler has to run before this is pressed.
            // From -1 the first press selects slide 0; on the last slide (count - 1) nothing moves
            // locally, though the event is still posted.
            if (currentSlidePosition != adapter.getItemCount() - 1 && adapter.getHolder() != null) {
                adapter.getHolder().changeSelectedItem(ConferenceSlideShowView.NEXT);
                // Scrolling after the change keeps the newly selected thumbnail in view.
                slidesRecyclerView.scrollToPosition(currentSlidePosition);
            }
        });

        prevButton.setOnClickListener((v) -> {
            EventBus.getDefault().post(new EventSlideShowButtonPressed(ConferenceSlideShowView.PREV));

            // Only moves from position 1 or higher, so the position never drops below 0.
            if (currentSlidePosition > 0 && adapter.getHolder() != null) {
                adapter.getHolder().changeSelectedItem(ConferenceSlideShowView.PREV);
                slidesRecyclerView.scrollToPosition(currentSlidePosition);
            }
        });

        addButton.setOnClickListener((v) -> {
            EventBus.getDefault().post(new EventSlideShowButtonPressed(ConferenceSlideShowView.ADD));
        });

        slideshowNameTxt = root.findViewById(R.id.slideshow_name_txt);
        slideshowCountTxt = root.findViewById(R.id.slideshow_slide_position);

        onSwipe(root);
    }

    // A vertical swipe down collapses the view, a swipe up expands it.
    private void onSwipe(View root) {
        root.setOnTouchListener(new View.OnTouchListener() {
            final int MIN_DISTANCE = 150;
            float y1, y2;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Returning true on ACTION_DOWN lets the listener receive the matching
                    // ACTION_UP.
                    case MotionEvent.ACTION_DOWN:
                        y1 = event.getY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        y2 = event.getY();
                        float deltaY = y2 - y1;
                        // Example: down at y=100 and up at y=300 gives deltaY 200, which is over
                        // 150, and y2 > y1 marks a downward swipe; a move of exactly 150 pixels is
                        // ignored.
                        if (Math.abs(deltaY) > MIN_DISTANCE) {
                            if (y2 > y1) {
                                if (isExpanded) {
                                    float toWidth = root.getWidth();
                                    // Shrinks by the same 195 pixels that an upward swipe adds,
                                    // keeping the width unchanged.
                                    float toHeight = root.getHeight() - 195;

                                    ResizeAnimation resizeAnimation = new ResizeAnimation(root,
                                            root.getWidth(),
                                            root.getHeight(),
                                            toWidth,
                                            toHeight
                                    );
                                    root.startAnimation(resizeAnimation);

                                    isExpanded = false;
                                }
                            } else {
                                if (!isExpanded) {
                                    float toWidth = root.getWidth();
                                    float toHeight = root.getHeight() + 195;

                                    ResizeAnimation resizeAnimation = new ResizeAnimation(root,
                                            root.getWidth(),
                                            root.getHeight(),
                                            toWidth,
                                            toHeight
                                    );
                                    root.startAnimation(resizeAnimation);

                                    isExpanded = true;
                                }
                            }

                        }
                        return true;
                }
                // Other actions, such as ACTION_MOVE, are not consumed.
                return false;
            }
        });
    }

    /**
     * The list is held by reference, so later changes to it appear only after refreshRecycler.
     */
    public void initRecycler(List<String> slides) {
        slidesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new SlideAdapter(slides);

        // A 5-pixel margin on each side places neighbouring thumbnails 10 pixels apart.
        slidesRecyclerView.addItemDecoration(new ItemDecorator(5));
        slidesRecyclerView.setAdapter(adapter);
    }

    public void refreshRecycler() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads url into the large image scaled to fit inside it and shows the 1-based position: index
     * 2 of 10 gives "3/10". The thumbnails are not rebound here, so the highlight follows only
     * after a notify call or refreshRecycler.
     */
    public void setCurrentSlide(String url, int index, int slidesCount) {
        RequestBuilder<Drawable> builder = Glide.with(getContext()).as(Drawable.class);
        builder.load(url);
        builder.apply(new RequestOptions()
                        .centerInside())
                .into(currentSlide);

        currentSlidePosition = index;
        slideshowCountTxt.setText((currentSlidePosition + 1) + "/" + (slidesCount));
    }

    public void setSlideshowName(String slideshowName) {
        this.slideShowName = slideshowName;
        slideshowNameTxt.setText(slideshowName);
    }

    private class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.ViewHolder> {

        private final List<String> slides;
        // Holder of the most recently bound item, used by the next/prev buttons.
        private ViewHolder holder;

        public SlideAdapter(List<String> slides) {
            this.slides = slides;
        }

        public ViewHolder getHolder() {
            return holder;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.slides_list_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Remembered for the next and previous buttons; since every holder works on the shared
            // position, any bound holder can move the selection.
            this.holder = holder;
            holder.bind(position);
            holder.itemView.setOnClickListener((v) -> holder.changeSelectedItem(SELECT_ITEM));

            // Only the thumbnail at the current position is highlighted; the others are reset to
            // transparent because holders are recycled.
            if (currentSlidePosition == position) {
                holder.itemView.setBackground(getContext().getDrawable(R.drawable.background_slides_enable));
            } else {
                holder.itemView.setBackgroundColor(getContext().getColor(R.color.full_transparent));
            }
        }

        @Override
        public int getItemCount() {
            return slides.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView slideImg;

            ViewHolder(View view) {
                super(view);

                slideImg = view.findViewById(R.id.slide);
            }

            public void bind(int position) {
                RequestOptions options = new RequestOptions()
                        .transform(
                                new FitCenter(),
                                new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.slide_corners_radius))
                        );

                RequestBuilder<Drawable> builder = Glide.with(getContext()).as(Drawable.class);
                builder.load(slides.get(position));
                builder.apply(options)
                        .into(slideImg);
            }
            public void changeSelectedItem(int direction) {
                // An unbound holder reports -1, so a tap on it is dropped instead of selecting
                // position -1.
                if (direction == SELECT_ITEM && getBindingAdapterPosition() == SELECT_ITEM) return;

                // The old position is kept so that both the old and the new thumbnails are
                // rebound, which moves the highlight.
                int temp = currentSlidePosition;
                switch (direction) {
                    case SELECT_ITEM:
                        currentSlidePosition = getBindingAdapterPosition();
                        break;
                    case NEXT:
                        currentSlidePosition += 1;
                        break;
                    case PREV:
                        currentSlidePosition -= 1;
                        break;
                }

                notifyItemChanged(currentSlidePosition);
                notifyItemChanged(temp);

                // Passes the new slide URL, the slideshow name, the position and the total count
                // to a fresh SendTask.
                new SendTask().start(slides.get(currentSlidePosition),
                        slideShowName,
                        currentSlidePosition,
                        slides.size());

                setCurrentSlide(slides.get(currentSlidePosition), currentSlidePosition, slides.size());
            }
        }
    }

    /**
     * Adds an equal margin in pixels on all four sides of every item.
     */
    public static class ItemDecorator extends RecyclerView.ItemDecoration {
        private final int margin;

        public ItemDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = margin;
            outRect.top = margin;
            outRect.right = margin;
            outRect.bottom = margin;
        }
    }
}
