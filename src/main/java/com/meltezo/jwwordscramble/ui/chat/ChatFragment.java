/*
 * Shows a one-to-one chat with the opponent whose id arrives in the fragment arguments, driven by
 * socket events. onViewCreated registers the fragment as message and block listener, then requests
 * the history or first shows an agreement dialog whose confirm button makes that request.
 * onMessageAvailable stores the response, whose id is the chat id that blocking, reporting and
 * read notices need, and replaces the list. onNewMessage inserts single messages at index 0, which
 * the reversed layout draws at the bottom. The listeners are removed in onDestroyView.
 */
package com.meltezo.jwwordscramble.ui.chat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.data.web.responses.MessagesResponse;
import com.meltezo.jwwordscramble.data.web.responses.NewMessageResponse;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.TypefaceCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class ChatFragment extends Fragment implements SocketConnectionManager.MessageListener, SocketConnectionManager.ChatBlockingListener {
    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    public static final String EXTRA_OPPONENT_ID = "EXTRA_OPPONENT_ID";

    private Unbinder unbinder;
    /**
     * Every send, fetch, block and report targets this id.
     */
    private int opponentId;
    /**
     * Used by the agreement dialog's fetch; sendMessage and the row binding read the session again
     * instead of this field.
     */
    private int userId;
    /**
     * Both formats are created in onViewCreated, so rows can be bound only after that.
     */
    private SimpleDateFormat inputFormat;
    private SimpleDateFormat outputFormat;
    private DialogAdapter dialogAdapter;

    @BindView(R.id.tv_send)
    TextView btnSend;
    @BindView(R.id.tv_label_chat)
    TextView chat;
    @BindView(R.id.et_message_input)
    EditText messageInput;
    @BindView(R.id.rv_dialog)
    RecyclerView dialogView;
    @BindView(R.id.tv_btn_back)
    TextView btnBack;
    @BindView(R.id.tv_btn_block)
    TextView btnBlock;
    @Inject
    SocketConnectionManager connectManager;
    @Inject
    PreferenceHelper preferenceHelper;
    @Inject
    MultilayerGameManager multilayerGameManager;

    /**
     * Null until the first onMessageAvailable; its id is the chat id sent with block, report and
     * read notices.
     */
    private MessagesResponse availableMessages;

    /**
     * Arguments survive re-creation of the fragment by the system, which constructor parameters
     * would not.
     */
    public static ChatFragment newInstance(int opponentId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_OPPONENT_ID, opponentId);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the chat is shown, the window resizes for the keyboard so the input stays visible;
        // onPause switches resizing off again for the rest of the activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @OnClick(R.id.tv_send)
    public void sendMessage() {
        // Text that is empty after trimming is not sent and stays in the input. After a send, the
        // whole history is requested again, so the list refreshes through onMessageAvailable
        // instead of being added to here.
        SessionManager sessionManager = SessionManager.getInstance();
        int userId = sessionManager.getUserId();
        String message = messageInput.getText().toString();
        if(!TextUtils.isEmpty(message.trim())) {
            connectManager.sendMessage(userId, opponentId, message.trim());
            messageInput.setText("");
            connectManager.getMessages(userId, opponentId);
        }
    }

    @OnClick(R.id.tv_btn_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Binding must come before setTypeface, which uses the bound views; the unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setTypeface();
        return view;
    }

    private void setTypeface() {
        Typeface tf = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
        btnBlock.setTypeface(tf);
        btnSend.setTypeface(tf);
        btnBack.setTypeface(tf);
        chat.setTypeface(tf);
    }

    @OnClick(R.id.tv_btn_block)
    public void onBlockUser() {
        // availableMessages is set only by onMessageAvailable. Confirming before the history has
        // arrived blocks nothing, since the chat id is not known yet, and the chat stays open.
        DialogUtils.showConfirmationDialog(getActivity(), getString(R.string.msg_dialog_block), null, dialog -> {
            if (availableMessages != null) {
                connectManager.blockCurrentUser(availableMessages.id, opponentId);
                getActivity().onBackPressed();
            }
        },null);
    }

    private void showAgreement() {
        // The dialog is not cancelable. Cancel leaves the chat; confirm stores the acceptance, so
        // later chats skip this dialog, and makes the history request that onViewCreated held
        // back.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_agreement, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            getActivity().onBackPressed();
        });
        TextView confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(v -> {
            getPreferences().setAgreementAccepted(true);
            connectManager.getMessages(userId, opponentId);
            dialog.dismiss();
        });
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cartwheel.otf");
        confirmButton.setTypeface(tf);
        cancel.setTypeface(tf);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private PreferenceHelper getPreferences() {
        return preferenceHelper;
    }

    /**
     * The reason codes 1 to 3 follow the radio button chosen. With no button checked, or before the
     * history has brought the chat id, nothing is reported, but the dialog still closes and the
     * screen is left.
     */
    private void showReportMessageDialog(int messageId) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_report_message, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_reason_chooser);
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView cancelButton = (TextView) view.findViewById(R.id.iv_cancel);
        cancelButton.setTypeface(TypefaceCache.getInstance().getCartwheelTypeface(getContext()));
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView confirmButton = (TextView) view.findViewById(R.id.iv_confirm);
        confirmButton.setTypeface(TypefaceCache.getInstance().getCartwheelTypeface(getActivity()));
        confirmButton.setOnClickListener(v -> {
            // Mapping a missing history to View.NO_ID sends the switch past every case, so
            // availableMessages.id is never read while it is null.
            switch (availableMessages == null ? View.NO_ID : radioGroup.getCheckedRadioButtonId()) {
                case R.id.rb_offensive:
                    connectManager.reportMessage(availableMessages.id, opponentId, messageId, SocketConnectionManager.OFFENSIVE);
                    break;
                case R.id.rb_offensive_language:
                    connectManager.reportMessage(availableMessages.id, opponentId, messageId, SocketConnectionManager.OFFENSIVE_LANGUAGE);
                    break;
                case R.id.rb_not_a_person:
                    connectManager.reportMessage(availableMessages.id, opponentId, messageId, SocketConnectionManager.NOT_PERSON);
                    break;
            }
            dialog.dismiss();
            getActivity().onBackPressed();
        });
        TextView message = (TextView) view.findViewById(R.id.message);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Cartwheel.otf");
        message.setTypeface(tf);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listeners keeps later socket events from reaching views that unbind has
        // just cleared.
        unbinder.unbind();
        getConnectionManager().removeMessageListener(this);
        getConnectionManager().removeBlockListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here, before the history request below uses it.
        opponentId = getArguments().getInt(EXTRA_OPPONENT_ID);

        // Server dates are parsed as UTC, with a 24-hour clock. Output uses the device time zone,
        // e.g. "03:05 12-Mar".
        inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        outputFormat = new SimpleDateFormat("hh:mm dd-MMM");

        userId = SessionManager.getInstance().getUserId();

        // The listeners are added before the history is requested, so the reply has a receiver.
        getConnectionManager().addMessageListener(this);
        getConnectionManager().addBlockListener(this);

        boolean accepted = getPreferences().getAgreementAccepted();
        if(!accepted) {
            showAgreement();
        } else {
            getConnectionManager().getMessages(userId, opponentId);
        }

        // reverseLayout draws item 0 at the bottom, next to the input.
        dialogView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        dialogAdapter = new DialogAdapter();
        dialogView.setAdapter(dialogAdapter);
    }

    private SocketConnectionManager getConnectionManager() {
        return connectManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills connectManager, preferenceHelper and multilayerGameManager before onCreateView and
        // onViewCreated use them.
        DaggerViewComponent
                .builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public void onMessageAvailable(MessagesResponse response) {
        // Each history response replaces the list and the stored chat id, then marks the chat read
        // for the session user.
        availableMessages = response;
        dialogAdapter.setData(response);
        connectManager.notifyMessageRead(availableMessages.id, SessionManager.getInstance().getUserId());
    }

    @Override
    public void onNewMessage(NewMessageResponse response) {
        // A pushed message is added without checking its chat; a read notice is sent only once the
        // chat id is known.
        dialogAdapter.addNewMessage(response);
        if(availableMessages != null) {
            connectManager.notifyMessageRead(availableMessages.id, SessionManager.getInstance().getUserId());
        }
    }

    @Override
    public void onChatBlocked(int chatId) {
        // A chat id of 0 closes the screen whichever chat is open. Any other id closes it only
        // when it matches the loaded chat, and before the history arrives it is ignored.
        if(chatId == 0) {
            showNotification("This chat is blocked", v -> getActivity().onBackPressed());
        } else if(availableMessages != null && chatId == availableMessages.id) {
            showNotification("This chat is blocked", v -> getActivity().onBackPressed());
        }
    }

    public void showNotification(String dialogMessage, View.OnClickListener onConfirmListener) {
        // The dialog callback passes a null view to the listener, so listeners must not use their
        // argument.
        DialogUtils.showNotificationDialog(getActivity(), dialogMessage, null,
                dialog -> onConfirmListener.onClick(null));
    }

    /**
     * Rows in display order; index 0 sits at the bottom under the reversed layout.
     */
    public class DialogAdapter extends RecyclerView.Adapter<MessageHolder> {
        public List<MessagesResponse.Message> messages = new ArrayList<>();

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            return new MessageHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        public void setData(MessagesResponse response) {
            // Clearing first means a response with null messages empties the list. Otherwise the
            // server order is reversed: for example, [a, b, c] becomes [c, b, a], and c is drawn
            // at the bottom.
            messages.clear();
            if(response.messages != null) {
                messages.addAll(response.messages);
            Collections.reverse(messages);
            }
            notifyDataSetChanged();
        }

        public void addNewMessage(NewMessageResponse response) {
            // Copies only the fields a row displays; the id is not set here.
            MessagesResponse.Message message = new MessagesResponse.Message();
            message.user_send = response.user_send;
            message.chat_id = response.id_chat;
            message.date = response.date;
            message.user_get = response.user_get;
            message.text = response.text;
            messages.add(0, message);
            // Inserting at 0 and then scrolling to 0 keeps the newest message in view.
            notifyItemInserted(0);
            dialogView.scrollToPosition(0);
        }
    }

    /**
     * Each row layout holds both a player bubble and an opponent bubble; bind shows one and hides
     * the other.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_opponent_message)
        View opponentMessageView;
        @BindView(R.id.ll_player_message)
        View playerMessageView;

        @BindView(R.id.tv_opponent_message_text)
        TextView opponentMessage;
        @BindView(R.id.tv_player_message_text)
        TextView playerMessage;
        @BindView(R.id.tv_player_message_date)
        TextView playerMessageDate;
        @BindView(R.id.tv_opponent_message_date)
        TextView opponentMessageDate;
        @BindView(R.id.iv_opponent_photo)
        ImageView opponentPhoto;
        @BindView(R.id.iv_player_photo)
        ImageView playerPhoto;

        /**
         * Passed to the report dialog; it is overwritten on every bind because holders are
         * recycled.
         */
        private int messageId;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_report_message)
        public void reportMessage() {
            showReportMessageDialog(messageId);
        }

        public void bind(MessagesResponse.Message message) {
            messageId = message.id;
            int playerId = SessionManager.getInstance().getUserId();
            // A sender equal to the session user gets the player bubble; any other sender gets the
            // opponent's.
            if(message.user_send == playerId) {
                bindPlayer(message);
            } else {
                bindOpponent(message);
            }
        }

        private void bindPlayer(MessagesResponse.Message message) {
            opponentMessageView.setVisibility(View.GONE);
            playerMessageView.setVisibility(View.VISIBLE);
            playerMessage.setText(message.text.trim());
            GamesResponse.Games.Game currentGame = getMultilayerGameManager().getCurrentGame();
            // The photo comes from the current game, not from the message, with a bundled
            // placeholder when the game gives none.
            if(TextUtils.isEmpty(currentGame.me.photo)) {
                Glide.with(ChatFragment.this).load(R.drawable.no_image_player).into(playerPhoto);
            } else {
                Glide.with(ChatFragment.this).load(currentGame.me.photo).into(playerPhoto);
            }
            // A date that fails to parse is logged, and the date text is left unchanged.
            try {
                Date date = inputFormat.parse(message.date);
                playerMessageDate.setText(outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        private void bindOpponent(MessagesResponse.Message message) {
            // Same steps as bindPlayer, with the opponent's views and the game's opponent photo.
            opponentMessageView.setVisibility(View.VISIBLE);
            playerMessageView.setVisibility(View.GONE);
            opponentMessage.setText(message.text.trim());
            GamesResponse.Games.Game currentGame = getMultilayerGameManager().getCurrentGame();
            if(TextUtils.isEmpty(currentGame.opponent.photo)) {
                Glide.with(ChatFragment.this).load(R.drawable.no_image_player).into(opponentPhoto);
            } else {
                Glide.with(ChatFragment.this).load(currentGame.opponent.photo).into(opponentPhoto);
            }
            try {
                Date date = inputFormat.parse(message.date);
                opponentMessageDate.setText(outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private MultilayerGameManager getMultilayerGameManager() {
        return multilayerGameManager;
    }
}
