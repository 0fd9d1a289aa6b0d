/*
 * Builds a modal dialog from the popup_alert_dialog layout. Builder collects texts, listeners and
 * styling through chained setters. create inflates a fresh layout, shows or hides the title,
 * buttons, message and message-title views, or puts in a custom content view. It then sizes the
 * content to the shorter screen side as width and the longer as height, and show applies the same
 * size to the window after super.show. Button clicks call the listener and then dismiss the
 * dialog. A non-cancelable builder consumes the back key.
 */
package popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.common.CommonUtils;
import com.melnoren.app.R;
import com.melnoren.app.common_widget.MaxHeightScrollView;

public class PopupDialog extends Dialog
{

	public PopupDialog(Context context) {
		super(context);
	}

	public PopupDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * The size uses the shorter and longer screen sides whatever the orientation; e.g. a 1920x1080
	 * landscape screen gives width 1080 and height 1920. It is set after super.show, once the
	 * window exists and is shown.
	 */
	@Override
	public void show() {
		super.show();
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = Math.min(CommonUtils.getScreenWidth(), CommonUtils.getScreenHeight());
		lp.height = Math.max(CommonUtils.getScreenWidth(), CommonUtils.getScreenHeight());
		
		mWindow.setAttributes(lp);
	}
	
	public static class Builder 
	{
		public Context mContext;
		public String message;
		public String title;
		public String positiveText;
		public String negativeText;
		public DialogInterface.OnClickListener positiveListener,
				negativeListener;
		public View contentView;
		public String messageTitle;
		public SpannableStringBuilder spannableMessage;
		/** gravity for messageTitle, default CENTER */
		public int gravity = Gravity.CENTER;
		/** whether bold the title; default is false */
		public boolean boldTitle = false;
		/** whether bold the positive; default is true */
		public boolean boldPositive = true;
		
		/** whether bold the negative; default is true */
		public boolean boldNegative = true;
		
		/**
		 * -1 means keep the button colour from the layout; create sets a colour only when the
		 * value differs from -1.
		 */
		public int positiveTextColor = -1;
		public int negativeTextColor = -1;
		/**
		 * Sizes of 0 keep the layout's text size; create applies a size only when it is positive,
		 * through TextView.setTextSize, which reads it as sp.
		 */
		public int positiveTextSize;
		public int negativeTextSize;
		public int titleSize;
		public int messageTitleSize;
		public boolean cancelable = true;
		/**
		 * When true, create shows spannableMessage instead of messageTitle in the message-title
		 * view.
		 */
		public boolean useSpannable = false;
		/**
		 * 0 lets the custom content wrap its height; any other value is a height in dp, converted
		 * with CommonUtils.dpToPxApp.
		 */
		public int contentHeight = 0;
		
		public Builder(Context context) 
		{
			this.mContext = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;

			return this;
		}

		/**
		 * Set the Dialog title from String and its text size
		 * 
		 * @param title
		 * @param size
		 * @return
		 */
		public Builder setTitle(String title, int size) {
			// A size of zero or less keeps the previously set titleSize.
			this.title = title;
			if(size > 0)
			{
				this.titleSize = size;
			}
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		/**
		 * getText returns a CharSequence, styled or not; every resId setter in this builder keeps
		 * its plain text.
		 */
		public Builder setTitle(int resId)
		{
			this.title = mContext.getText(resId).toString();
			return this;
		}
		
		public Builder setContentView(View contentView){
			this.contentView = contentView;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				final OnClickListener listener) {
			// A null listener is allowed: create then attaches no click handler to the button.
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param resId
		 * @param listener
		 *            The {@link android.content.DialogInterface.OnClickListener}
		 *            to use.
		 * @return
		 */
		public Builder setPositiveButton(int resId, final OnClickListener listener)
		{
			this.positiveText = mContext.getText(resId).toString();
			this.positiveListener = listener;
			return this;
		}
		
		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param resId
		 * @param listener
		 *            The {@link android.content.DialogInterface.OnClickListener}
		 *            to use.
		 * @return
		 */
		public Builder setNegativeButton(int resId, final OnClickListener listener)
		{
			this.negativeText = mContext.getText(resId).toString();
			this.negativeListener = listener;
			return this;
		}
		
		public Builder setNegativeButton(String negativeButtonText,
				final OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Called only when negativeListener was non-null at create time. It reads the field at
		 * click time and calls the listener before dismissing.
		 */
		private void negativeClick(final PopupDialog dialog, View v)
		{
			negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			dialog.dismiss();
		}
		
		/**
		 * set messageTitle
		 * @param messageTitle
		 * @return
		 */
		public Builder setMessageTitle(String messageTitle) 
		{
			this.messageTitle = messageTitle;
			return this;
		}
		
		public Builder setMessageTitle(int resId)
		{
			this.messageTitle = mContext.getText(resId).toString();
			return this;
		}
		
		public Builder setCancelable(boolean cancelable)
		{
			this.cancelable = cancelable;
			return this;
		}

		
		public Builder setMessageTitle(String messageTitle, int size)
		{
			this.messageTitle = messageTitle;
			
			// A size of zero or less keeps the earlier messageTitleSize, as in the other size
			// setters.
			if(size > 0)
			{
				this.messageTitleSize = size;
			}

			return this;
		}
		public Builder setMessageTitle(String messageTitle, int size, int gravity)
		{
			this.messageTitle = messageTitle;
			if(size > 0)
			{
				this.messageTitleSize = size;
			}
			this.gravity = gravity;
			return this;
		}
		
		public Builder setBoldTitle(boolean boldTitle)
		{
			this.boldTitle = boldTitle;
			return this;
		}
		
		public Builder setBoldNegative(boolean boldNegative)
		{
			this.boldNegative = boldNegative;
			
			return this;
		}
		
		
		public Builder setNegativeTextColor(@ColorInt int color)
		{
			this.negativeTextColor = color;
			return this;
		}
		
		public Builder setNegativeTextSize(int size)
		{
			this.negativeTextSize = size;
			return this;
		}
		

		public Builder setBoldPositive(boolean boldPositive)
		{
			this.boldPositive = boldPositive;
			
			return this;
		}
		public Builder setPositiveTextColor(@ColorInt int color)
		{
			this.positiveTextColor = color;
			return this;
		}
		
		public Builder setPositiveTextSize(int size)
		{
			this.positiveTextSize = size;
			return this;
		}

		/**
		 * Each call inflates a new layout and builds a new PopupDialog, so one builder can produce
		 * several dialogs with the settings current at that moment.
		 */
		@SuppressLint("NewApi")
		public PopupDialog create() 
		{
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			PopupDialog dialog = new PopupDialog(mContext, R.style.myDialog);
			View layout = inflater.inflate(R.layout.popup_alert_dialog, null);
			if (title != null) 
			{
				final TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
	            tvTitle.setText(title);
	            if(titleSize > 0)
	            {
	              tvTitle.setTextSize(titleSize);
	            }
	               tvTitle.setVisibility(View.VISIBLE);
	        } 
	        else 
	        {
	            layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
	        }
	        
			
			// A positive text makes the shared button row visible. negativeTextColor is applied
			// only inside this branch, so it takes effect only when a positive text is set.
			if (positiveText != null) {
				layout.findViewById(R.id.alert_dialog_ll_btn).setVisibility(View.VISIBLE);
				Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
				Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if(positiveTextSize > 0)
				{
				    ((Button) layout.findViewById(R.id.positiveButton))
				        .setTextSize(positiveTextSize);
				}
				if(positiveTextColor != -1)
				{
					positiveButton.setTextColor(positiveTextColor);
				}
				
				if(negativeTextColor != -1)
				{
					negativeButton.setTextColor(negativeTextColor);
				}
				if(boldPositive)
				{
					positiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				else
				{
					positiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
				if (positiveListener != null) {
					layout.findViewById(R.id.positiveButton).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener is read from the builder when the click
									// happens, not when create runs, so a later setPositiveButton
									// on the same builder changes which listener is called.
									getPositiveListener(Builder.this).onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				// Without a positive text, only llPositive is hidden; the button row becomes
				// visible only if a negative text is set below.
				layout.findViewById(R.id.llPositive).setVisibility(View.GONE);
			}
			
	        if (negativeText != null) 
	        {
	            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
	            if (boldNegative) {
					negativeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				} else {
					negativeButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
	            
	            if(negativeTextSize > 0)
	            {
	                negativeButton.setTextSize(negativeTextSize);
	            }
	            layout.findViewById(R.id.alert_dialog_ll_btn).setVisibility(View.VISIBLE);
	            negativeButton.setText(negativeText);
	            if(negativeListener != null)
	            {
	            	negativeButton.setOnClickListener(new View.OnClickListener()
	                {
	                    
	                    @Override
	                    public void onClick(View v)
	                    {
	                    	negativeClick(dialog, v);
	                    }
	                });
	            }
	        }
	        else 
			{
				layout.findViewById(R.id.llNegative).setVisibility(View.GONE);
			}
	        

			// tv_content_message is shown only when CommonUtils.isEmpty reports the message as
			// non-empty; otherwise it keeps the visibility from the layout.
			if (!CommonUtils.isEmpty(message)) {
				TextView txtMessage = (TextView) layout
						.findViewById(R.id.tv_content_message);
				txtMessage.setVisibility(View.VISIBLE);
				txtMessage.setText(message);
			}

			// Either field makes the message-title view used, but useSpannable alone decides which
			// of the two texts it shows.
			if (messageTitle != null || spannableMessage != null) {
				TextView txtMessage = (TextView) layout
						.findViewById(R.id.tvMessage_title);
				txtMessage.setGravity(gravity);  
				if(!useSpannable)
				{
					txtMessage.setText(messageTitle);
				}
				else
				{
					txtMessage.setText(spannableMessage);
					// setTextAlignment exists only from API 17, which is what the NewApi
					// suppression on create covers. The line spacing adds 5 px with a multiplier
					// of 1.
					txtMessage.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
					txtMessage.setLineSpacing(5, 1);
				}
					
				if (boldTitle) 
				{
					txtMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				} 
				else 
				{
					txtMessage.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
				if(messageTitleSize > 0)
				{
				    txtMessage.setTextSize(messageTitleSize);
				}
			} 
			else 
			{
				// The custom content view is used only when no message title and no spannable
				// message are set. Existing children of the content container are removed first,
				// so contentView becomes its only child.
				if (contentView != null) 
				{
					// if no message set
					// add the contentView to the dialog body
					((MaxHeightScrollView) layout.findViewById(R.id.content))
							.removeAllViews();
					android.view.ViewGroup.LayoutParams params = null;
					if (contentHeight == 0) 
					{
						params = new android.view.ViewGroup.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					else 
					{
						params = new android.view.ViewGroup.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								CommonUtils.dpToPxApp(contentHeight));
					}
					((MaxHeightScrollView) layout.findViewById(R.id.content)).addView(
							contentView, params);
				} else {
					layout.findViewById(R.id.content).setVisibility(View.GONE);
				}
			}
						
			// Only key events are handled: returning true for the back key stops it from
			// dismissing the dialog, and other keys pass through.
			if (!cancelable) 
			{
				dialog.setOnKeyListener(new Dialog.OnKeyListener() 
				{
					@Override
					public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) 
					{
						return isBackKeyEvent(dialogInterface, keyCode, event);
					}
				});
			} 
			
			layout.setMinimumHeight(10000);
			
		    // Same portrait-shaped size as in show, given to the content view so the layout is
		    // measured at that size.
		    int width = Math.min(CommonUtils.getScreenWidth(), CommonUtils.getScreenHeight());
			int height = Math.max(CommonUtils.getScreenWidth(), CommonUtils.getScreenHeight());
			
			dialog.setContentView(layout, new ViewGroup.LayoutParams(width, height));
			// With ADJUST_PAN the window pans instead of resizing when the soft keyboard opens.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			return dialog;
		}
		
		/**
		 * With enableSpannable false the spannable is stored, but create still shows messageTitle.
		 * A size of zero or less keeps the earlier messageTitleSize.
		 */
		public Builder setSpannableMessage(SpannableStringBuilder spannableMessage, boolean enableSpannable, int messageTitleSize)
		{
			this.spannableMessage = spannableMessage;
			this.useSpannable = enableSpannable;
			if(messageTitleSize > 0)
			{
				this.messageTitleSize = messageTitleSize;
			}
			return this;
		}
		
		/**
		 * The key action is not checked, so both the down and up events of the back key are
		 * consumed.
		 */
		public static boolean isBackKeyEvent(DialogInterface dialogInterface, int keyCode, KeyEvent event) 
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		/**
		 * Returns the builder's current field, so the click handler in create always sees the
		 * latest positive listener.
		 */
		public static OnClickListener getPositiveListener(Builder builder)
		{
			return builder.positiveListener;
		}
	
	}
	
}
