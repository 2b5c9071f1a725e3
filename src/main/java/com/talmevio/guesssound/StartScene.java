/*
 * Runs the game's start menu: it builds and lays out the menu's buttons and a horizontal list of
 * level covers, draws the player's profile, score, ranks and PK stats, and turns touches and
 * directional keys into menu actions. onStart loads every bitmap, places the controls, installs
 * the list's item painter and then calls updateUIData, which fills the cover list from the level
 * manager. Both touch handling and keyboard focus end in callAction, which starts a level, starts
 * a PK match, or opens a dialog. Purchases go through SdkHelper.chargePay; a callback reports the
 * result on a new thread and updates the UI on the UI thread.
 */
package com.talmevio.guesssound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.talmevio.guesssound.LevelManager.ContentItem;
import com.talmevio.library.charge.ChargePayCallback;
import com.talmevio.library.protocol.ProtocolClient;
import com.talmevio.library.protocol.ProtocolErrorException;
import com.talmevio.library.protocol.ProtocolUtils;
import com.talmevio.library.sdk.SdkHelper;
import com.talmevio.library.utils.PhoneUtils;
import com.talmevio.util.DisplayUtil;
import com.talmevio.util.GameUtils;
import com.talmevio.util.SoundManager;

import org.json.JSONObject;

public class StartScene extends Scene {
	/**
	 * Every control on the menu. Each one is created in onStart, so none of them may be used
	 * before onStart has run.
	 */
	BaseButton pkButton, startButton, leftButton, rightButton, codeButton, headButton, modifyButton, infoButton,
			vipButton, mediaButton, rankButton, rank2Button, rank3Button,
			pkinfoButton;
	/**
	 * Horizontal cover list that is three items wide. Its selected index points into mContentItems
	 * and mCoverImages.
	 */
	BaseScrollList mBaseScrollList;
	/**
	 * Holds the open redemption-code dialog so that the positive button can dismiss it and clear
	 * the reference.
	 */
	AlertDialog alertDialog;
	/**
	 * Item that has keyboard focus, taken from the ITEM_* ids. It is the row used in keyMoveMap
	 * and the action that onKeyCenter fires.
	 */
	int mSelItemId = 0;
	/**
	 * The ITEM_* ids serve three purposes: they are row indexes into keyMoveMap, values of
	 * mSelItemId, and action codes for callAction. Renumbering them means reordering the rows of
	 * keyMoveMap as well.
	 */
	static final int ITEM_PLAY = 0, ITEM_PLAY_PK = 1, ITEM_ABOUT = 2,
			ITEM_CODE = 3, ITEM_RANK = 4, ITEM_RANK2 = 5, ITEM_RANK3 = 6, ITEM_MODIFY = 7,
			ITEM_ITEMS = 8, ITEM_GOLD = 9, ITEM_VIP = 10, ITEM_MEDIA = 11;
	// next item per direction: { left, up, right, down }
	static final int[][] keyMoveMap = new int[][] {
		{ ITEM_CODE, ITEM_ITEMS, ITEM_PLAY_PK, ITEM_PLAY }, // ITEM_PLAY
		{ ITEM_PLAY, ITEM_ITEMS, ITEM_RANK, ITEM_PLAY_PK }, // ITEM_PLAY_PK
		{ ITEM_ABOUT, ITEM_VIP, ITEM_PLAY, ITEM_MEDIA }, // ITEM_ABOUT
		{ ITEM_CODE, ITEM_MEDIA, ITEM_PLAY, ITEM_CODE }, // ITEM_CODE
		{ ITEM_PLAY_PK, ITEM_RANK2, ITEM_RANK, ITEM_RANK }, // ITEM_RANK
		{ ITEM_PLAY_PK, ITEM_RANK3, ITEM_RANK2, ITEM_RANK }, // ITEM_RANK2
		{ ITEM_PLAY_PK, ITEM_GOLD, ITEM_RANK3, ITEM_RANK2 }, // ITEM_RANK3
		{ ITEM_GOLD, ITEM_MODIFY, ITEM_GOLD, ITEM_VIP }, // ITEM_MODIFY
		{ ITEM_ITEMS, ITEM_MODIFY, ITEM_ITEMS, ITEM_PLAY }, // ITEM_ITEMS
		{ ITEM_MODIFY, ITEM_GOLD, ITEM_MODIFY, ITEM_RANK3 }, // ITEM_GOLD
		{ ITEM_VIP, ITEM_MODIFY, ITEM_PLAY, ITEM_ABOUT }, // ITEM_VIP
		{ ITEM_MEDIA, ITEM_ABOUT, ITEM_PLAY, ITEM_CODE }, // ITEM_MEDIA
	};

	/**
	 * Bitmaps come from mBitmapPool and are scaled by mResScale at load time. The x/y positions
	 * computed in onStart depend on the scaled sizes.
	 */
	private Bitmap bg, info, infoPress, title_bg2, title_bg2_sel, vip, vip_p,
			map_title, start_title, start, startPress, start_pk, star, default_head, head_bg,
			rank, code, codePress, startFavorite, rankPress, rank2Press, rank2, rank3Press, rank3,
			item_normal, item_select, item_focus, start_left, start_right, start_pk_p,
			scoreImage, scoreSelImage, starBg,
			startFavoritePress, lockImage;
	/**
	 * Loaded in onStart, but no drawing code in this class reads these three images.
	 */
	Bitmap level1Image, level2Image, level3Image;
	/**
	 * Base paint for bold blue text. Both onPaint and the cover painter copy it before changing
	 * size or colour, so this object itself is never altered.
	 */
	Paint levelPaint;

	/**
	 * Reads versionName from the package manager for the running package. Any failure propagates
	 * to the caller, which in onStart leaves appVersion null.
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = m_context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(m_context.getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * Version string drawn in the bottom-left corner when the about button is hidden. If the
	 * lookup failed, it stays null and the text shows "null".
	 */
	private String appVersion;

	/**
	 * Cover-list cell size saved by onStart. updateUIData reads it to size the cover images, so
	 * onStart has to run first.
	 */
	private float mItemWidth;
	private float mItemHeight;

	/**
	 * Coin counter button at the top right. Tapping it, or pressing centre while it has focus,
	 * opens the payment dialog.
	 */
	private BaseButton scoreButton;
	Bitmap userhead;

	public StartScene(Context context, int vScreenWidth, int vScreenHeight,
			GameDelegate scene_callback) {
		super(context, vScreenWidth, vScreenHeight, scene_callback);
	}

	/**
	 * Builds the scene. First it loads bitmaps sized from mResScale and the screen, then it
	 * positions the controls, sets up the cover list, gives focus to ITEM_PLAY, and finally loads
	 * the content items.
	 */
	@Override
	public void onStart() {
		super.onStart();

		try {
			// The version name is fetched once per start, not on every frame.
			appVersion = getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Text scales with screen size relative to a 480 base. For example, with m_ScreenSize 960
		// the text size is 24 * 960 / 480 = 48.
		float fontSize = 24f * m_ScreenSize / 480;
		Typeface tf = Typeface.create("宋体", Typeface.BOLD);
		levelPaint = new Paint();
		levelPaint.setTypeface(tf);
		levelPaint.setColor(Color.rgb(6, 142, 210));
		levelPaint.setTextSize(fontSize);
		levelPaint.setAntiAlias(true);
		float scale = mResScale;

		// The search path is set before anything is loaded. This lets the file-name lookups in
		// updateUIData, such as localname + ".png", resolve in the app's cache directory.
		mBitmapPool
				.setSearchPath(m_context.getCacheDir().getAbsolutePath());

		// The head background is made 2% larger than the scaled head size, so that drawRoundHead
		// can draw the avatar inside it at 0.9 of that radius.
		int head_bg_size = (int) (scale * GameUtils.HEAD_BASE_SIZE * 1.02f);
		head_bg = mBitmapPool.addBitmap(R.drawable.head_bg,
				head_bg_size, head_bg_size);
		default_head = mBitmapPool.addBitmap(R.drawable.default_head,
				head_bg_size, head_bg_size);
		title_bg2 = mBitmapPool.addBitmap(R.drawable.title_bg2, scale * 0.9f, scale * 0.8f);
		title_bg2_sel = mBitmapPool.addBitmap(R.drawable.title_bg2_sel, scale * 0.9f, scale * 0.8f);

		// The background and title bar are stretched to absolute pixel sizes: full screen, and
		// full width by one-eighth of the height.
		bg = mBitmapPool.addBitmap(R.drawable.bg,
				(int) m_ScreenWidth, (int) m_ScreenHeight, true);
		map_title = mBitmapPool.addBitmap(R.drawable.map_title,
				(int) m_ScreenWidth, (int) m_ScreenHeight / 8, true);
		start_title = mBitmapPool.addBitmap(R.drawable.start_title, scale);
		start = mBitmapPool.addBitmap(R.drawable.start_start, scale * 0.9f);
		startPress = mBitmapPool.addBitmap(R.drawable.start_start_p, scale * 0.9f);
		start_pk = mBitmapPool.addBitmap(R.drawable.start_pk, scale * 0.9f);
		start_pk_p = mBitmapPool
				.addBitmap(R.drawable.start_pk_p, scale * 0.9f);

		vip = mBitmapPool.addBitmap(R.drawable.vip, scale);
		vip_p = mBitmapPool.addBitmap(R.drawable.vip_p, scale);

		info = mBitmapPool.addBitmap(R.drawable.start_info, scale);
		infoPress = mBitmapPool.addBitmap(R.drawable.start_info_p, scale);

		startFavorite = mBitmapPool.addBitmap(R.drawable.start_favorite, scale);
		startFavoritePress = mBitmapPool.addBitmap(R.drawable.start_favorite_p, scale);

		code = mBitmapPool.addBitmap(R.drawable.code, scale);
		codePress = mBitmapPool.addBitmap(R.drawable.code_s, scale);

		rank = mBitmapPool.addBitmap(R.drawable.start_rank, scale * 0.7f);
		rankPress = mBitmapPool.addBitmap(R.drawable.start_rank_p, scale * 0.7f);

		rank2 = mBitmapPool.addBitmap(R.drawable.start_rank2, scale * 0.7f);
		rank2Press = mBitmapPool.addBitmap(R.drawable.start_rank2_p, scale * 0.7f);

		rank3 = mBitmapPool.addBitmap(R.drawable.start_rank3, scale * 0.7f);
		rank3Press = mBitmapPool.addBitmap(R.drawable.start_rank3_p, scale * 0.7f);

		star = mBitmapPool.addBitmap(R.drawable.star, scale * 0.5f);
		starBg = mBitmapPool.addBitmap(R.drawable.start_starbg, scale * 0.7f);

		level1Image = mBitmapPool.addBitmap(R.drawable.level1, scale);
		level2Image = mBitmapPool.addBitmap(R.drawable.level2, scale);
		level3Image = mBitmapPool.addBitmap(R.drawable.level3, scale);
		lockImage = mBitmapPool.addBitmap(R.drawable.start_lock, scale * 0.8f);
		start_left = mBitmapPool.addBitmap(R.drawable.start_left, scale * 0.6f);
		start_right = mBitmapPool.addBitmap(R.drawable.start_right, scale * 0.6f);
		scoreImage = mBitmapPool.addBitmap(R.drawable.score, scale);
		scoreSelImage = mBitmapPool.addBitmap(R.drawable.score_sel, scale);
		
		// lastY is the bottom of the title area, and startY is the top of the start buttons, at
		// 78% of the height. The cover list and the arrows are centred vertically in the band
		// between them.
		float lastY = map_title.getHeight() * 6 / 5 + start_title.getHeight();
		float startY = m_ScreenHeight * 0.78f;
		// Each cell is 95% of one third of the screen height, and its width is a fixed multiple of
		// that. For example, a height of 1080 gives 342 for the cell height and about 418.5 for
		// the width.
		float itemHeight = (m_ScreenHeight * 1 / 3) * 0.95f;
		float itemWidth = itemHeight * 1.2237569f;
		mItemWidth = itemWidth;
		mItemHeight = itemHeight;
		// A small horizontal gap keeps the arrow buttons off the edges of the three-cell list.
		float gap = itemWidth / 64;

		// The score button is right-aligned at 98% of the width. It is centred vertically on 1/16
		// of the screen height, because 100/1600 = 1/16.
		scoreButton = new BaseButton(scoreImage, m_ScreenWidth * 49 / 50 - scoreImage.getWidth(), 100*m_ScreenHeight/1600 - scoreImage.getHeight()/2);
		scoreButton.setSelectBitmap(scoreSelImage);
		
		// The left arrow ends one gap before the list's left edge, (width - 3 * itemWidth) / 2.
		// The right arrow starts one gap after the list's right edge. Both are centred in the band
		// between lastY and startY.
		leftButton = new BaseButton(start_left,
				(m_ScreenWidth - itemWidth * 3) / 2 - start_left.getWidth() - gap, (startY - lastY - start_left.getHeight())/2 + lastY);
		rightButton = new BaseButton(start_right, (m_ScreenWidth + itemWidth * 3) / 2 + gap, (startY - lastY - start_right.getHeight())/2 + lastY);
		// These are the positions when PK is enabled: start sits just left of centre and PK just
		// right of it. onPaint sets these coordinates again on every frame, depending on
		// getEnablePK.
		startButton = new BaseButton(start, m_ScreenWidth / 2 - start.getWidth() * 1.05f, startY);
		startButton.setSelectBitmap(startPress);
		pkButton = new BaseButton(start_pk, m_ScreenWidth / 2 + start.getWidth() * 0.05f, startY);
		pkButton.setSelectBitmap(start_pk_p);
		
		float margin = m_ScreenSize / 64f;
		// The left column is stacked upward from a bottom margin of 1/40 of the screen height:
		// code, then favourites, then info. Each step up adds about 1.1 code-button heights.
		codeButton = new BaseButton(code, margin, m_ScreenHeight - m_ScreenHeight / 40 - code.getHeight());
		codeButton.setSelectBitmap(codePress);
		mediaButton = new BaseButton(startFavorite, margin, m_ScreenHeight - m_ScreenHeight / 40 - code.getHeight() * 1.1f - startFavorite.getHeight());
		mediaButton.setSelectBitmap(startFavoritePress);
		infoButton = new BaseButton(info, margin, m_ScreenHeight - m_ScreenHeight / 40 - code.getHeight() * 2.2f - info.getHeight());
		infoButton.setSelectBitmap(infoPress);		
		
		vipButton = new BaseButton(vip, margin, head_bg.getHeight() * 1.2f);
		vipButton.setSelectBitmap(vip_p);
		// The rank buttons are stacked upward from the bottom-right corner. Each one sits 1/24 of
		// the screen height above the one below, so rank2 and rank3 must be created after the
		// button beneath them.
		rankButton = new BaseButton(rank, m_ScreenWidth - margin - rank.getWidth(), m_ScreenHeight - m_ScreenHeight / 24 - rank.getHeight());
		rankButton.setSelectBitmap(rankPress);
		rank2Button = new BaseButton(rank2, m_ScreenWidth - margin - rank2.getWidth(), rankButton.m_y - m_ScreenHeight / 24 - rank2.getHeight());
		rank2Button.setSelectBitmap(rank2Press);
		rank3Button = new BaseButton(rank3, m_ScreenWidth - margin - rank3.getWidth(), rank2Button.m_y - m_ScreenHeight / 24 - rank3.getHeight());
		rank3Button.setSelectBitmap(rank3Press);
		headButton = new BaseButton(head_bg, margin, 0);
		// The name panel sits to the right of the head, centred on the head's height. pkinfoButton
		// reuses the same bitmap directly to its right and has no pressed image.
		modifyButton = new BaseButton(title_bg2, margin + head_bg.getWidth() * 1.05f, (head_bg.getHeight() - title_bg2.getHeight())/2);
		modifyButton.setSelectBitmap(title_bg2_sel);
		pkinfoButton = new BaseButton(title_bg2, modifyButton.m_x + title_bg2.getWidth() * 1, modifyButton.m_y);

		// The list is centred horizontally, three cells wide, and centred vertically in the band
		// between the title and the start buttons.
		mBaseScrollList = new BaseScrollList(
				(m_ScreenWidth - itemWidth * 3) / 2, (startY - lastY - itemHeight)/2 + lastY,
				itemWidth * 3, itemHeight, itemWidth, itemHeight);
		// The callback keeps its own snapshot of lock state and star counts. updateUI rebuilds
		// that snapshot to the length of mContentItems, so it has to run after mContentItems is
		// replaced and before items are painted.
		mBaseScrollList.setBaseScrollListCallback(new BaseScrollList.BaseScrollListCallback() {
			boolean[] mLocked;
			int[][] mStarCount;
			Paint textPaint;
			@Override
			public void updateUI() {
				int size = mContentItems.length;
				mLocked = new boolean[size];
				mStarCount = new int[size][];
				for (int i = 0; i < size; i++) {
					int type = mContentItems[i].type;
					int levelCount = mContentItems[i].levelCount;
					// Each entry holds two values: [0] is the player's stars for this type and [1]
					// is the level count, which is the maximum shown as "cur/max".
					mStarCount[i] = new int[2];
					mLocked[i] = mLevelManager.isLocked(type);
					mStarCount[i][0] = mDataManager.getStarCount(type);
					mStarCount[i][1] = levelCount;
				}
				
				// A private copy of levelPaint, because paintItem changes its colour and size for
				// every item.
				textPaint = new Paint(levelPaint);
				textPaint.setAntiAlias(true);
			}

			@Override
			public void paintItem(Canvas canvas, int index, float x, float y,
					float w, float h, Paint paint) {
				// The cover is centred horizontally in the cell. The same offset is used as the
				// top margin, so the star row is placed below the cover.
				Bitmap item = mCoverImages[index];
				if (item != null) {
					float subWidth = item.getWidth();
					float subHeight = item.getHeight();
					float subOffset = (w - subWidth)/2;
					canvas.drawBitmap(item, x + subOffset, y + subOffset, null);
					// The lock icon is drawn centred over the cover only when the level type is
					// locked.
					boolean locked = mLocked[index];
					if (locked && lockImage != null) {
						canvas.drawBitmap(lockImage, x + (w - lockImage.getWidth())/2 , y + subOffset + (subHeight - lockImage.getHeight())/2, null);
					}

					// The star background is centred under the cover at a third of the margin
					// below it. The star icon is drawn just to the left of it, at 9/8 of the
					// star's width.
					float start_x = x + (w - starBg.getWidth())/2;
					float start_y = y + subOffset + subHeight;
					float star_h = starBg.getHeight();
					float space = subOffset/3;
					canvas.drawBitmap(starBg, start_x, start_y+space, null);
					canvas.drawBitmap(star, start_x - star.getWidth()*9/8, start_y+space+(star_h - star.getHeight())/2, null);
					RectF rcStarBg = new RectF(start_x, start_y+space, start_x + starBg.getWidth(), start_y+space+starBg.getHeight());
					int scoreCur = mStarCount[index][0];
					int scoreMax = mStarCount[index][1];
					// Counter colour rules: grey while locked, green once every level has a star
					// (cur == max), and white otherwise.
					int color = Color.rgb(200, 200, 200);
					if (!locked) {
						if (scoreCur == scoreMax) {
							color = Color.rgb(0, 200, 0);
						} else {
							color = Color.rgb(255, 255, 255);
						}
					}
					
					textPaint.setColor(color);
					textPaint.setTextSize(10f*m_ScreenWidth/480f);
					DisplayUtil.drawText(rcStarBg, scoreCur + "/" + scoreMax,
							textPaint, Align.CENTER, 0, canvas);
					// A status text box to the right of the star counter. It shows "未解锁" (not
					// unlocked) in orange when the type is locked, and "已解锁" (unlocked) in green
					// when it is unlocked but has no stars yet.
					RectF rcLockInfo = new RectF(start_x + starBg.getWidth(), start_y+space, x + w, start_y+space+starBg.getHeight());
					if (locked) {
						textPaint.setTextSize(8f*m_ScreenWidth/480f);
						textPaint.setColor(Color.rgb(255, 126, 0));
						DisplayUtil.drawText(rcLockInfo, "未解锁", textPaint,
								Align.LEFT, 0, canvas);
					} else if (scoreCur == 0) {
						textPaint.setTextSize(8f*m_ScreenWidth/480f);
						textPaint.setColor(Color.rgb(0, 240, 0));
						DisplayUtil.drawText(rcLockInfo, "已解锁", textPaint,
								Align.LEFT, 0, canvas);
					}
				}
			}
		});

		// The three list backgrounds are stretched to exactly one cell. The list swaps between
		// them for the normal, selected and focused states.
		item_normal = mBitmapPool.addBitmap(R.drawable.start_item_normal,
				(int) itemWidth, (int) itemHeight);
		item_select = mBitmapPool.addBitmap(R.drawable.start_item_select,
				(int) itemWidth, (int) itemHeight);
		item_focus = mBitmapPool.addBitmap(R.drawable.start_item_focus,
				(int) itemWidth, (int) itemHeight);
		mBaseScrollList.setNormalBg(item_normal);
		mBaseScrollList.setSelectBg(item_select);
		mBaseScrollList.setFocusBg(item_focus);
		// Focus starts on the start button. The argument is passed through as a key, but ITEM_PLAY
		// does not use it.
		mSelItemId = 0;
		setSelItem(mSelItemId);
		// Cached rank data is cleared on entry, and again in onStop.
		RankDialog.cleanRankInfo();
		// Must come last, because it needs mItemWidth, mItemHeight, the search path and
		// mBaseScrollList to be set.
		updateUIData();
	}

	/**
	 * Content items and their covers are parallel arrays with matching indexes. Both are replaced
	 * in updateUIData.
	 */
	private ContentItem[] mContentItems;
	private Bitmap[] mCoverImages;

	/**
	 * Linear search for the first item with the given type. It returns -1 when no item matches,
	 * and callers then fall back to another choice.
	 */
	private int getIndexByLevelType(int type) {
		for (int i = 0; i < mContentItems.length; i++) {
			if (type == mContentItems[i].type) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onStop() {
		RankDialog.cleanRankInfo();
		super.onStop();
	}

	/**
	 * Controls are hit-tested in a fixed order, and only the first one hit reacts. ACTION_DOWN
	 * gives a control the selection, and ACTION_UP fires its action only if it still holds the
	 * selection. The selection is always cleared on ACTION_UP afterwards. A touch that misses
	 * every control also clears it.
	 */
	@Override
	public boolean onTouchEvent(float x, float y, int type) {

		if (startButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(startButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == startButton) {
					callAction(ITEM_PLAY);
				}
			}
		}else if (scoreButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(scoreButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == scoreButton) {
					callAction(ITEM_GOLD);
				}
			}
		} else if (mDataManager.getEnablePK() && pkButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(pkButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == pkButton) {
					callAction(ITEM_PLAY_PK);
				}
			}
		} else if (leftButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(leftButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == leftButton) {
					// The arrows move the list as the keys would: 0 is left and 2 is right, the
					// same codes keyMove uses.
					mBaseScrollList.onKeyEvent(0);
				}
			}
		} else if (rightButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(rightButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == rightButton) {
					mBaseScrollList.onKeyEvent(2);
				}
			}
		} else if (infoButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				// When the about button is hidden, a touch-down does not select it, so the
				// following ACTION_UP finds another selection and does not open the about page.
				if (!MainActivity.sIsNoAboutCode) {
					doChangeSelectButton(infoButton);
				}
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == infoButton) {
					callAction(ITEM_ABOUT);
				}
			}
		} else if (mediaButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(mediaButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == mediaButton) {
					callAction(ITEM_MEDIA);
				}
			}
		}else if (vipButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(vipButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == vipButton) {
					callAction(ITEM_VIP);
				}
			}
		} else if (codeButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(codeButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == codeButton) {
					callAction(ITEM_CODE);
				}
			}
		} else if (rankButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(rankButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == rankButton) {
					callAction(ITEM_RANK);
				}
			}
		} else if (rank2Button.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(rank2Button);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == rank2Button) {
					callAction(ITEM_RANK2);
				}
			}
		} else if (mDataManager.getEnablePK() && rank3Button.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(rank3Button);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == rank3Button) {
					callAction(ITEM_RANK3);
				}
			}
		} else if (modifyButton.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(modifyButton);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == modifyButton) {
					callAction(ITEM_MODIFY);
				}
			}
		} else if (mBaseScrollList.onTouchEvent(x, y, type)) {
			if (type == MotionEvent.ACTION_DOWN) {
				doChangeSelectButton(mBaseScrollList);
			} else if (type == MotionEvent.ACTION_UP) {
				if (m_selectButton == mBaseScrollList) {
					callAction(ITEM_PLAY);
				}
			}
		} else {
			doClearSelectButton();
		}
		if (type == MotionEvent.ACTION_UP) {
			doClearSelectButton();
		}
		return super.onTouchEvent(x, y, type);
	}

	@Override
	public void updateUIData() {
		float itemWidth = mItemWidth;
		float itemHeight = mItemHeight;
		mContentItems = mLevelManager.getContentItems();
		if (mContentItems == null) {
			mContentItems = new ContentItem[0];
		}
		int size = mContentItems.length;
		mCoverImages = new Bitmap[size];
		for (int i = 0; i < size; i++) {
			String itemName = mContentItems[i].localname + ".png";
			// Covers are loaded by file name through the pool's search path. Each one is 80% of
			// the cell width, with a 1.7:1 aspect ratio.
			Bitmap item = mBitmapPool.addBitmap(itemName,
										(int) (itemWidth*0.8f), (int) (itemWidth*0.8f/1.7f));
			mCoverImages[i] = item;
		}

		// Selection priority: first the last played type, then the level manager's default type,
		// then index 0.
		int selectIndex = 0;
		int index = getIndexByLevelType(mDataManager.getLastPlayType());
		if (index >= 0) {
			selectIndex = index;
		} else {
			// select default
			index = getIndexByLevelType(mLevelManager.getDefaultLevelType());
			if (index >= 0) {
				selectIndex = index;
			}
		}

		mBaseScrollList.setItemCount(size);
		mBaseScrollList.setSelect(selectIndex);
		mBaseScrollList.UpdateUI();
	}

	/**
	 * Must run on the UI thread, which is why callAction posts it with runOnUIThread. The network
	 * lookup runs on a new thread because getCDKeyData blocks on a synchronous request.
	 */
	private void showEditBoxDialog() {
		final EditText inputServer = new EditText(m_context);
		inputServer.setFocusable(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		builder.setTitle("请输入兑换码").setIcon(R.drawable.ic)
				.setView(inputServer).setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				final String inputName = inputServer.getText().toString();
				// An empty code shows a prompt and sends nothing. Either way, the dialog is
				// dismissed and its reference cleared.
				if (inputName.length() > 0) {
					GameUtils.runOnNewThread(new Runnable() {
						@Override
						public void run() {
							getCDKeyData(inputName);
						}
					});
				} else {
					showInfo("请输入兑换码");
				}
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
		});
		alertDialog = builder.show();
	}

	private void showRankDialog(final int type) {
		RankDialog.show(m_context, type, m_scene_callback);
	}
	
	private void showModifyDialog() {
		ModifyDialog.show(m_context, m_scene_callback);
	}
	
	private void showFavoriteDialog() {
		FavoriteDialog.show(m_context, m_scene_callback);
	}

	/**
	 * Sends the redemption code together with device ids, package name and channel, and waits for
	 * the reply. A reply with ret 1 and a positive number adds that many coins. Any other reply
	 * shows its error text when there is one. A protocol failure leaves json null and shows a
	 * client/network error.
	 */
	private void getCDKeyData(String code) {
		ProtocolUtils.getInstance().setSecretKey("YOUR_SECRET_KEY");
		ProtocolClient request = new ProtocolClient();
		request.put("method", "code");
		request.put("code", code);
		PhoneUtils phoneUtils = new PhoneUtils();
		request.put("imsi", phoneUtils.getImsi());
		request.put("imei", phoneUtils.getImei());
		request.put("package", m_context.getPackageName());
		request.put("channel", SdkHelper.getMetaValue(m_context, "UMENG_CHANNEL"));

		JSONObject json = null;
		try {
			json = request.synRequest("http://m.service.example/oms/code");
		} catch (ProtocolErrorException e) {
			e.printStackTrace();
		}
		if (json != null) {
			try {
				// A missing ret counts as 0, so it is treated as a failure, and a missing number
				// adds nothing.
				int ret = json.optInt("ret", 0);
				if (ret == 1) {
					int number = json.optInt("number", 0);
					if (number > 0) {
						mDataManager.addScore(number);
						GameUtils.showOk(m_context, "恭喜获得金币" + number + "个");
					}
				} else {
					String error = json.optString("error", null);
					if (!TextUtils.isEmpty(error)) {
						showInfo(error);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showInfo("客户端或网络异常");
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		Paint textPaint = new Paint(levelPaint);
		textPaint.setTextAlign(Align.LEFT);
		canvas.drawBitmap(bg, 0, 0, null);
		canvas.drawBitmap(map_title, 0, 0, null);
		canvas.drawBitmap(start_title, m_ScreenWidth/2 - start_title.getWidth()/2, map_title.getHeight() * 6 / 5, null);
		float startY = m_ScreenHeight * 0.78f;
		// The start button's position depends on PK. It is re-centred every frame so that it
		// follows a change to getEnablePK without a restart.
		if (mDataManager.getEnablePK()) {
			startButton.m_x = m_ScreenWidth / 2 - start.getWidth() * 1.05f;
			startButton.m_y = startY;
			pkButton.m_x = m_ScreenWidth / 2 + start.getWidth() * 0.05f;
			pkButton.m_y = startY;
			startButton.onPaint(canvas, textPaint);
			pkButton.onPaint(canvas, textPaint);
			// Below the PK button, non-VIP players see their remaining free matches. The line is
			// skipped when the count is negative.
			if (!mDataManager.isVip()) {
				RectF dst = new RectF(pkButton.m_x, startY + start_pk.getHeight(),
						pkButton.m_x + start_pk.getWidth(), startY + start_pk.getHeight() * 1.2f);
				if (mDataManager.getPKTimes() >= 0) {
					String temp = "今日剩余免费次数:" + mDataManager.getPKTimes();
					textPaint.setColor(Color.rgb(96, 96, 96));
					textPaint.setTextSize(12f * m_ScreenSize / 480);
					DisplayUtil.drawText(dst, temp, textPaint, Align.CENTER, 0, canvas);
				}
			}
		} else {
			startButton.m_x = m_ScreenWidth / 2 - start.getWidth() * 0.5f;
			startButton.m_y = startY;
			startButton.onPaint(canvas, textPaint);
		}
		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		// With the about button hidden, its place holds a line with the app version and channel
		// metadata.
		if (MainActivity.sIsNoAboutCode) {
			paint2.setTextSize(m_ScreenHeight / 48);
			paint2.setColor(Color.rgb(6, 142, 210));
			String temp = "软件版本：" + appVersion + "("
					+ SdkHelper.getMetaValue(m_context, "UMENG_CHANNEL") + ")";
			RectF dst = new RectF(m_ScreenHeight / 128, m_ScreenHeight
					- m_ScreenHeight / 40, m_ScreenWidth,
					m_ScreenHeight);
			DisplayUtil.drawText(dst, temp, paint2, Align.LEFT, 0, canvas);
		} else {
			infoButton.onPaint(canvas, textPaint);
		}
		mediaButton.onPaint(canvas, textPaint);
		vipButton.onPaint(canvas, textPaint);

		// The remaining VIP time in seconds is split into days, hours, minutes and seconds. For
		// example, 90061 s gives 1 day, 3661 s left over, then 1 hour, 01 min and 01 s.
		long leftTime = mDataManager.getVipLeftTime();
		if (leftTime > 0) {
			long day = leftTime/(60*60*24);
			leftTime = leftTime%(60*60*24);
			long hour = leftTime/(60*60);
			long min = leftTime%(60*60)/60;
			long sec = leftTime%(60);
			String temp = String.format("%d天%d时%02d分%02d秒", day, hour, min, sec);
			RectF dst = new RectF(vipButton.m_x,
					vipButton.m_y + vip.getHeight(),
					vipButton.m_x + vip.getWidth(), 
					vipButton.m_y + vip.getHeight() * 1.3f);
			textPaint.setTextSize(9f * m_ScreenSize / 480);
			textPaint.setColor(Color.rgb(8, 125, 198));
			DisplayUtil.drawText(dst, temp, textPaint, Align.CENTER, 0, canvas);
		}
		
		scoreButton.onPaint(canvas, textPaint);
		
		// The coin count is drawn centred over the score image's right 60%, within the top
		// 200/1600 of the screen.
		int score = NumberItem.getShowValue(mDataManager.getScore());
		String temp = "" + score;
		textPaint.setColor(Color.rgb(255, 255, 255));
		textPaint.setTextSize(20f * m_ScreenSize / 480);
		RectF dst = new RectF(m_ScreenWidth * 49 / 50 - scoreImage.getWidth() * 0.6f, 0, m_ScreenWidth * 49 / 50, 200 * m_ScreenHeight / 1600);
		DisplayUtil.drawText(dst, temp, textPaint, Align.CENTER, 0, canvas);

		leftButton.onPaint(canvas, textPaint);
		rightButton.onPaint(canvas, textPaint);
		codeButton.onPaint(canvas, textPaint);
		// This value is computed but not read anywhere later in the method.
		boolean isShowStar = MainActivity.sIsNoAboutCode;

		// Each rank label goes in a strip 1/30 of the screen height tall, directly above its
		// button. All three strips use the first rank image's width.
		RectF dst1 = new RectF(rankButton.m_x, rankButton.m_y-m_ScreenHeight/30, rankButton.m_x + rank.getWidth(), rankButton.m_y);
		textPaint.setTextSize(12f * m_ScreenSize / 480);
		textPaint.setColor(Color.rgb(8, 125, 198));
		DisplayUtil.drawText(dst1, "第" + mDataManager.getRankStar() + "名", textPaint, Align.CENTER, 0, canvas);
		rankButton.onPaint(canvas, textPaint);

		RectF dst2 = new RectF(rank2Button.m_x, rank2Button.m_y-m_ScreenHeight/30, rank2Button.m_x + rank.getWidth(), rank2Button.m_y);
		textPaint.setTextSize(12f * m_ScreenSize / 480);
		textPaint.setColor(Color.rgb(8, 125, 198));
		DisplayUtil.drawText(dst2, "第" + mDataManager.getRankGold() + "名", textPaint, Align.CENTER, 0, canvas);
		rank2Button.onPaint(canvas, textPaint);

		if (mDataManager.getEnablePK()) {
			RectF dst3 = new RectF(rank3Button.m_x, rank3Button.m_y-m_ScreenHeight/30, rank3Button.m_x + rank.getWidth(), rank3Button.m_y);
			textPaint.setTextSize(12f * m_ScreenSize / 480);
			textPaint.setColor(Color.rgb(8, 125, 198));
			DisplayUtil.drawText(dst3, "第" + mDataManager.getRankPKScore() + "名", textPaint, Align.CENTER, 0, canvas);
			rank3Button.onPaint(canvas, textPaint);
		}
		headButton.onPaint(canvas, textPaint);
		// The avatar comes from the data manager and falls back to the default head. It is drawn
		// round, centred on the head background, at 90% of the scaled base radius.
		float radius = GameUtils.HEAD_BASE_SIZE * mResScale;
		Bitmap head = mDataManager.getUserHead();
		if (head == null) {
			head = default_head;
		}
		GameUtils.drawRoundHead(canvas, head_bg, head, headButton.m_x
				+ head_bg.getWidth() / 2, headButton.m_y
				+ head_bg.getHeight() / 2, radius * 0.9f, null);
		modifyButton.onPaint(canvas, textPaint);
		String name = mDataManager.getUserNick();
		if (TextUtils.isEmpty(name)) {
			name = "未登录";
		}
		textPaint.setTextSize(16f * m_ScreenSize / 480);
		textPaint.setColor(Color.rgb(0, 240, 0));
		// The nickname fills the upper half of the name panel, with the text for not logged in as
		// fallback. The lower half holds the star icon and the total star count.
		RectF dst3 = new RectF(modifyButton.m_x, modifyButton.m_y,
				modifyButton.m_x + title_bg2.getWidth(), title_bg2.getHeight()/2);
		DisplayUtil.drawText(dst3, name, textPaint, Align.CENTER, 0, canvas);

		// A scaled inner area of the panel. Its height sets the vertical position of the star row,
		// and its width sets the right edge of the count text.
		int title_bg2_w = title_bg2.getWidth() * 117 / 136;
		int title_bg2_h = title_bg2.getHeight() * 125 / 141;

		float star_x = dst3.centerX() - (star.getWidth() * 6 / 4);
		canvas.drawBitmap(star, star_x, title_bg2_h/2 + (title_bg2_h/2 - star.getHeight())/2, textPaint);
		RectF rcText = new RectF(star.getWidth()*10/8 + star_x, title_bg2_h/2, m_ScreenWidth / 2 + title_bg2_w / 2, title_bg2_h);
		
		int allStarCount = mDataManager.getAllStarCount();
		int color = Color.rgb(0xff, 0xff, 0xff);
		textPaint.setColor(color);
		textPaint.setTextSize(18f * m_ScreenSize / 480);

		DisplayUtil.drawText(rcText, "x" + allStarCount, textPaint, Align.LEFT, 0,
				canvas);

		// Fills the PK panel with three equal rows, each a quarter of 0.75 of the panel height:
		// title, win/draw/lose record, and PK score.
		if (mDataManager.getEnablePK()) {
			textPaint.setTextSize(14f * m_ScreenSize / 480);
			textPaint.setColor(Color.rgb(0, 240, 0));
			pkinfoButton.onPaint(canvas, textPaint);
			float itemHeight = title_bg2.getHeight() * 0.75f / 3;
			String userTitle = mDataManager.getUserTitle();
			if (TextUtils.isEmpty(userTitle)) {
				userTitle = "未知";
			}
			float y = pkinfoButton.m_y + title_bg2.getHeight() * 0.05f;
			RectF dst4 = new RectF(pkinfoButton.m_x, y,
					pkinfoButton.m_x + title_bg2.getWidth(), y + itemHeight);
			DisplayUtil.drawText(dst4, "称号:" + userTitle, textPaint, Align.CENTER, 0, canvas);
			
			String info = "胜" + mDataManager.getPKWin() + " 平" + mDataManager.getPKDraw()
					+ " 负" + mDataManager.getPKLose();
			textPaint.setTextSize(12f * m_ScreenSize / 480);
			textPaint.setColor(Color.rgb(255, 255, 0));
			RectF dst5 = new RectF(pkinfoButton.m_x, y + itemHeight,
					pkinfoButton.m_x + title_bg2.getWidth(), y + itemHeight * 2);
			DisplayUtil.drawText(dst5, info, textPaint, Align.CENTER, 0, canvas);
			
			String scoreStr = "积分" + mDataManager.getPKScore();
			textPaint.setTextSize(14f * m_ScreenSize / 480);
			textPaint.setColor(Color.rgb(255, 255, 0));
			RectF dst6 = new RectF(pkinfoButton.m_x, y + itemHeight * 2,
					pkinfoButton.m_x + title_bg2.getWidth(), y + itemHeight * 3);
			DisplayUtil.drawText(dst6, scoreStr, textPaint, Align.CENTER, 0, canvas);
		}
		// The cover list is drawn after the profile and stats and before the footer notice.
		mBaseScrollList.onPaint(canvas, textPaint);
		// A fixed health notice about play habits, drawn centred in grey along the bottom 1/40 of
		// the screen, on top of the version text when that is shown.
		temp = "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。";
		RectF dst4 = new RectF(0, m_ScreenHeight 
				- m_ScreenHeight / 40, m_ScreenWidth,
				m_ScreenHeight);
		paint2.setTextSize(m_ScreenHeight / 56);
		paint2.setColor(Color.GRAY);
		DisplayUtil.drawText(dst4, temp, paint2, Align.CENTER, 0, canvas);
	}

	// key: 0 left, 1 up, 2 right, 3 down
	private void keyMove(int key) {
		// The next focus comes from keyMoveMap. An id outside the table resets focus to ITEM_PLAY.
		if (mSelItemId >= 0 && mSelItemId < keyMoveMap.length) {
			mSelItemId = keyMoveMap[mSelItemId][key];
		} else {
			mSelItemId = 0;
		}
		// skip the hidden about item
		if (MainActivity.sIsNoAboutCode && mSelItemId == ITEM_ABOUT) {
			if (key != 0) {
				if (key == 1) {
					mSelItemId = ITEM_VIP;
				} else if (key == 2) {
				} else if (key == 3) {
					mSelItemId = ITEM_MEDIA;
				}
			}
		}
		// With PK disabled, the PK button and third rank button are not drawn. Focus landing on
		// either is redirected: left or right goes to a neighbour of PK, and up or down goes to a
		// neighbour of rank3.
		if (!mDataManager.getEnablePK()) {
			if (mSelItemId == ITEM_PLAY_PK) {
				if (key == 0) {
					mSelItemId = ITEM_PLAY;
				} else if (key == 2) {
					mSelItemId = ITEM_RANK;
				}
			} else if (mSelItemId == ITEM_RANK3) {
				if (key == 1) {
					mSelItemId = ITEM_GOLD;
				} else if (key == 3) {
					mSelItemId = ITEM_RANK2;
				}
			}
		}
		// The direction is passed on, so the cover list can move its own selection when it is the
		// focused item.
		setSelItem(key);
	}

	/**
	 * Clears the current selection and selects the control for mSelItemId. For the cover list, the
	 * key is also passed to the list's onKeyEvent.
	 */
	private void setSelItem(int key) {
		doClearSelectButton();
		if (mSelItemId == ITEM_PLAY) {
			doChangeSelectButton(startButton);
		} else if (mSelItemId == ITEM_PLAY_PK) {
			doChangeSelectButton(pkButton);
		} else if (mSelItemId == ITEM_ABOUT) {
			doChangeSelectButton(infoButton);
		} else if (mSelItemId == ITEM_MEDIA) {
			doChangeSelectButton(mediaButton);
		} else if (mSelItemId == ITEM_CODE) {
			doChangeSelectButton(codeButton);
		} else if (mSelItemId == ITEM_RANK) {
			doChangeSelectButton(rankButton);
		} else if (mSelItemId == ITEM_RANK2) {
			doChangeSelectButton(rank2Button);
		} else if (mSelItemId == ITEM_RANK3) {
			doChangeSelectButton(rank3Button);
		} else if (mSelItemId == ITEM_MODIFY) {
			doChangeSelectButton(modifyButton);
		} else if (mSelItemId == ITEM_ITEMS) {
			doChangeSelectButton(mBaseScrollList);
			mBaseScrollList.onKeyEvent(key);
		} else if (mSelItemId == ITEM_GOLD) {
			doChangeSelectButton(scoreButton);
		} else if (mSelItemId == ITEM_VIP) {
			doChangeSelectButton(vipButton);
		}
	}

	/**
	 * Gates a PK match by the daily free count. VIPs always start at once. Otherwise a nonzero
	 * count is lowered by one before starting. At zero, a dialog offers the match for getPKGold
	 * coins: with too few coins it shows a tip and the payment dialog, and with enough it spends
	 * the coins and starts the match.
	 */
	public static void startPK(final Context context, final GameDelegate gd, final Runnable runnablePK) {
		final DataManager dataManager = DataManager.getInstance();
		if (!dataManager.isVip()) {
			int times = dataManager.getPKTimes();
			if (times == 0) {
				final int pkgold = dataManager.getPKGold();
				GameUtils.showOkCancel(context, "今日免费次数已经用完，是否花费" + pkgold
						+ "个金币继续对战？(VIP特权无次数限制)", new OnClickListener() {
					@Override
					public void onClick(View v) {
						GameUtils.hideDialog();
						if (dataManager.getScore() < pkgold) {
							gd.showTip("金币不足");
							PaymentDialog.showPay(context, gd);
						} else {
							dataManager.useScore(pkgold);
							runnablePK.run();
						}
					}
				}, true, false);
				// Returns without running runnablePK. In this case the match only starts from the
				// dialog's confirm handler.
				return;
			} else {
				dataManager.setPKTimes(times - 1);
			}
		}
		runnablePK.run();
	}

	/**
	 * Carries out a menu action for either touch or key input. ITEM_PLAY and ITEM_ITEMS both start
	 * the selected level type. Most actions that open dialogs are posted with runOnUIThread.
	 */
	private void callAction(int item) {
		if (item == ITEM_PLAY || item == ITEM_ITEMS) {
			int selectIndex = mBaseScrollList.getSelect();
			// An empty or out-of-range selection shows a client/network error and does not index
			// into mContentItems.
			if (selectIndex >= mContentItems.length) {
				showInfo("客户端或网络异常");
				return;
			}
			final int selectType = mContentItems[selectIndex].type;
			// A locked type opens the unlock offer. For an unlocked type the level manager
			// switches to it, and if that fails an error is shown.
			if (mLevelManager.isLocked(selectType)) {
				showUnlockTip(selectType);
			} else {
				boolean isOK = mLevelManager.switchTo(selectType);
				if (!isOK) {
					showInfo("客户端或网络异常");
				} else {
					// The type is recorded, so that updateUIData selects it again next time.
					mDataManager.setLastPlayType(selectType);
					// index 0 should be unlocked
					if (!mLevelManager.isLevelPassed(0)) {
						mLevelManager.setPlayLevelIndex(0);
						m_scene_callback.replaceScene(3);
					} else {
						m_scene_callback.replaceScene(4);
					}
				}
			}
		} else if (item == ITEM_PLAY_PK) {
			startPK(m_context, m_scene_callback, new Runnable() {
				@Override
				public void run() {
					m_scene_callback.replaceScene(5);
				}
			});
		}else if (item == ITEM_CODE) {
			m_scene_callback.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					showEditBoxDialog();
				}
			});
		} else if (item == ITEM_ABOUT) {
			// With no about URL the about scene (scene 2) is shown. Otherwise the URL opens in
			// AboutDialog.
			String url = mDataManager.getAboutUrl();
			if (TextUtils.isEmpty(url)) {
				m_scene_callback.replaceScene(2);
			} else {
				AboutDialog.show(m_context, mDataManager.getAboutUrl(),
						m_scene_callback);
			}
		} else if (item == ITEM_MEDIA) {
			JSONObject url = mDataManager.getMediaDianbo();
			// With no favourites, a notice is shown and no dialog opens.
			if(url == null || url.length()==0){
				GameUtils.showOk(m_context,"收藏空了！开始闯关可添加收藏您喜欢的内容。更多精彩，快来闯关吧！");
				return;
			}
			showFavoriteDialog();
		} else if (item == ITEM_RANK) {
			m_scene_callback.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					showRankDialog(0);
				}
			});
		} else if (item == ITEM_RANK2) {
			m_scene_callback.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					showRankDialog(1);
				}
			});
		} else if (item == ITEM_RANK3) {
			m_scene_callback.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					showRankDialog(2);
				}
			});
		} else if (item == ITEM_MODIFY) {
			m_scene_callback.runOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					showModifyDialog();
				}
			});
		} else if (item == ITEM_GOLD) {
			m_scene_callback.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					PaymentDialog.showPay(m_context, m_scene_callback);
				}
			});
		} else if (item == ITEM_VIP) {
			// sShowShopAtVIP decides between the general payment dialog and a direct VIP offer.
			// The offer's price is sPriceUnit * 20 in sPriceType, and it charges item "2001".
			if (MainActivity.sShowShopAtVIP) {
				m_scene_callback.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						PaymentDialog.showPay(m_context, m_scene_callback);
					}
				});
			} else {
				GameUtils.showDialog(
						m_context,
						"仅需"
							+ (MainActivity.sPriceUnit*20) + MainActivity.sPriceType
							+ "立即获得金币600及30天VIP特权(免费使用提示收藏及无限次对战)",
						"确定", "取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								SdkHelper.chargePay(
										(Activity) m_context,
										"2001",
										false,
										new ChargePayCallback() {
											
											@Override
											public void result(boolean success, JSONObject params) {
												final String chargeType = params.optString("chargeType", "");
												final String chargeID = params.optString("chargeID", "");
												final int price = params.optInt("price", 0);
												final String goodName = params.optString("goodName", "");
												final String msg = params.optString("msg", "");
												final String orderID = params.optString("orderID", "");
												GameUtils.runOnNewThread(new Runnable() {
													
													@Override
													public void run() {
														ProtocolManager.getInstance().reportCharge(
																success, chargeType, chargeID,
																price, goodName, orderID, msg);
													}
												});
												m_scene_callback
														.runOnUIThread(new Runnable() {

															@Override
															public void run() {
																PaymentDialog.chargeResult(
																		m_context,
																		success,
																		600, 2001, params);
																GameUtils.hideDialog();
															}
														});
												
											}
										});
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								GameUtils.hideDialog();
							}
						}, true, MainActivity.sNeedChargeTip
								&& MainActivity.sNeedChargeOnCancel);
			}
		}
	}

	/**
	 * Offers to buy an unlock for a locked type. It shows the dependency name when there is one.
	 * By default there is a single option, item "1000", priced at sPriceUnit * 2.
	 */
	private void showUnlockTip(final int type) {
		String dependName = mLevelManager.getDependTypeName(type);
		int goldAdd = 0;
		int goldAdd2 = 0;
		int priceType1 = 2;
		int priceType2 = 30;
		// For this one package the offer is different: unlock current costs sPriceUnit * 6 with 80
		// coins via item "1001", and unlock all costs sPriceUnit * 30 with 600 coins via item
		// "1002".
		if (m_context.getPackageName().equals("com.gamecast.fkcs.tv")) {
			goldAdd = 80;
			goldAdd2 = 600;
			priceType1 = 6;
		}
		String text = "";
		if (TextUtils.isEmpty(dependName)) {
			text = "关卡尚未解锁，是否花费"
					+ (MainActivity.sPriceUnit * priceType1) + MainActivity.sPriceType
					+ "立刻解锁";
		} else {
			text = "完成\"" + dependName + "\"后解锁。是否花费"
					+ (MainActivity.sPriceUnit * priceType1) + MainActivity.sPriceType
					+ "立刻解锁";
		}
		if (goldAdd > 0) {
			text += "(并获得" + goldAdd + "金币)，花费"
					+ (MainActivity.sPriceUnit * priceType2) + MainActivity.sPriceType + "解锁所有关卡(并获得"
					+ goldAdd2 + "金币)？";
		} else {
			text += "？";
		}
		// Final copies, so the callbacks can read the coin bonuses.
		final int goldAdd3 = goldAdd;
		final int goldAdd4 = goldAdd2;
		final ChargePayCallback chargePayCallback = new ChargePayCallback() {
			@Override
			public void result(boolean success, JSONObject params) {
				final String chargeType = params.optString("chargeType", "");
				final String chargeID = params.optString("chargeID", "");
				final int price = params.optInt("price", 0);
				final String goodName = params.optString("goodName", "");
				final String msg = params.optString("msg", "");
				final String orderID = params.optString("orderID", "");
				GameUtils.runOnNewThread(new Runnable() {
					
					@Override
					public void run() {
						ProtocolManager.getInstance().reportCharge(
								success, chargeType, chargeID,
								price, goodName, orderID, msg);
					}
				});
				m_scene_callback.runOnUIThread(new Runnable() {

					@Override
					public void run() {
						String showText = "";
						// Charge id "1002" means all levels are unlocked. Any other successful
						// charge unlocks only this type. The matching coin bonus is added with a
						// sound when it is positive.
						if (success) {
							boolean unlockAll = "1002".equals(chargeID);
							showText = unlockAll ? "所有关卡解锁成功" : "关卡解锁成功";
							int goldAdd = unlockAll ? goldAdd4 : goldAdd3;
							if (goldAdd > 0) {
								mDataManager.addScore(goldAdd);
								SoundManager.playSound(m_context, 3, 0);
								showText += ",并获得" + goldAdd + "金币!";
							}
							if (unlockAll) {
								mDataManager.setAllUnlocked();
							} else {
								mDataManager.setUnlocked(type);
							}
							// Refreshes the list, so that the lock icons and counter colours
							// follow the new unlock state.
							mBaseScrollList.UpdateUI();
						} else {
							showText = "解锁失败";
						}
						m_scene_callback.showTip(showText);
						GameUtils.hideDialog();
					}
				});
			}
		};

		View.OnClickListener buyUnlockListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkHelper.chargePay((Activity) m_context,
						goldAdd3 > 0 ? "1001" : "1000", false, chargePayCallback);
			}
		};

		View.OnClickListener buyUnlockAllListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkHelper.chargePay((Activity) m_context, "1002", false, chargePayCallback);
			}
		};
		// A bonus offer shows three buttons: current, all and back. Prices go in the button labels
		// only when sPriceUnit is 1. Without a bonus there is a single confirm/cancel dialog.
		if (goldAdd > 0) {
			String left = "解锁当前";
			String center = "解锁全部";
			if (MainActivity.sPriceUnit == 1) {
				left += "(" + priceType1 + MainActivity.sPriceType + ")";
				center += "(" + priceType2 + MainActivity.sPriceType + ")";
			}
			GameUtils.showDialog(m_context, text, left, center,
					"返回", buyUnlockListener, buyUnlockAllListener,
					GameUtils.cancelListener, true, MainActivity.sNeedChargeTip
							&& MainActivity.sNeedChargeOnCancel);
		} else {
			GameUtils.showOkCancel(m_context, text,
					buyUnlockListener, true, MainActivity.sNeedChargeTip
							&& MainActivity.sNeedChargeOnCancel);
		}
	}

	@Override
	public boolean onKeyLeft() {
		keyMove(0);
		return true;
	}

	@Override
	public boolean onKeyRight() {
		keyMove(2);
		return true;
	}

	@Override
	public boolean onKeyUp() {
		keyMove(1);
		return true;
	}

	@Override
	public boolean onKeyDown() {
		keyMove(3);
		return true;
	}

	@Override
	public boolean onKeyCenter() {
		callAction(mSelItemId);
		return true;
	}
}
