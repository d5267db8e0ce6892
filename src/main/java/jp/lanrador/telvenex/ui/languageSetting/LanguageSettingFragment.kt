/*
 * Shows the selectable languages in a RecyclerView, keeps the list in the application's AppInfo,
 * and hands selection and switching to the activity-scoped LanguageSettingViewModel. A tap stores
 * the chosen entry in viewModel.selectedItem and calls changeLanguage. The fragment then reacts to
 * three LiveData streams: a new language list refreshes the adapter, a successful change goes back
 * to the view model with the child fragment manager, and a ShowDialog state opens a confirm
 * dialog. When navigation reaches Done, it clears the app helper and restarts MainActivity.
 */
package jp.lanrador.telvenex.ui.languageSetting

import app.orderhistory.LanguageListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.base.ViewState
import com.telvenex.app.R
import app.dialog.ConfirmDialogFragment
import app.dialog.ConfirmDialogFragment.DialogType
import app.base.LocationFragment
import jp.lanrador.telvenex.core.AppInfo
import jp.lanrador.telvenex.ui.core.adapter.CustomLanguageListManager
import jp.lanrador.telvenex.ui.shoplist.MainActivity
import app.order.InitResponse

/**
 * Language setting Fragment
 *
 * 　言語選択画面で表示するFragmentのクラスです。
 */
class LanguageSettingFragment : LocationFragment(), ConfirmDialogFragment.ConfirmListener{

    private lateinit var mRecyclerView: RecyclerView

    /**
     * ViewModelの取り出し
     *
     * ViewModelの取り出し
     */
    private val viewModel by activityViewModels<LanguageSettingViewModel>()
    /**
     * Viewの監視
     *
     * Viewの監視をします。
     */
    private fun observeViewModel() {

        viewModel.languageListState.observe(
            viewLifecycleOwner,
            { state ->
                if (state is ViewState.Success) {
                    // The cast assumes state.data is an ArrayList of LanguageEntry; any other type
                    // throws ClassCastException.
                    updateLanguageList(state.data as ArrayList<InitResponse.LanguageEntry>)
                }
            }
        )

        viewModel.changeLanguageState.observe(
            viewLifecycleOwner,
            { s ->
                if (s is ViewState.Success) {
                    // Success hands control back to the view model with this fragment's child
                    // fragment manager, while ShowDialog asks the user first and onPositive can
                    // retry with the same selectedItem.
                    viewModel.onLanguageChanged(childFragmentManager)

                } else if (s is ViewState.ShowDialog) {
                    showStandardDialog()

                }

            }
        )

        // Navigation acts only while the fragment is attached and not being removed, so a Done
        // value arriving during teardown starts nothing.
        viewModel.navigationState.observe(
            viewLifecycleOwner,
            { state ->
                if (state == ViewState.Done
                    && !isRemoving()
                    && getActivity() != null
                ) {
                    val myApp: AppInfo = requireActivity().getApplication() as AppInfo
                    myApp.getHelper()?.clear()
                    val intent = Intent()
                    intent.setClass(
                        applicationContext,
                        MainActivity::class.java
                    )
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // MainActivity in the task, so the task returns to it rather than growing.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    // LiveData replays its last value to new observers, so Done is reset here to
                    // keep a recreated view from starting MainActivity again.
                    viewModel.resetNavigation()
                }
            }
        )
    }

    /**
     *
     * Fragment生成時の処理
     *
     * Fragment生成時の処理をします。
     */
    override fun onCreateView(@NonNull inflater : LayoutInflater,
                              @Nullable container: ViewGroup?,
                              @Nullable savedInstanceState: Bundle?): View? {

        // Observers use the view's lifecycle owner, so they stay registered only while this
        // view exists.
        observeViewModel()
        val rootView = inflater.inflate(
            R.layout.activity_language_setting,
            container, false)

        mRecyclerView = rootView.findViewById(R.id.language_recycler_view)
        mRecyclerView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        // The adapter starts without data; its items arrive later through updateLanguageList.
        val listAdapter = LanguageListAdapter(
            applicationContext,
            getScale(),
            object : LanguageListAdapter.OnLanguageClickListener {

                override fun onItemClick(view: View, pos: Int) {
                    val adapter = mRecyclerView.getAdapter()
                    if (adapter is LanguageListAdapter) {
                        val language = adapter.getLanguage(pos)

                        // 位置0の項目は選択対象外
                        if (language != null && language.getPosition() == 0) {
                            return
                        }

                        // A null language or item also ends the click silently; otherwise the
                        // entry is stored on the shared view model before changeLanguage, so
                        // onPositive can retry with the same entry.
                        val entry = language?.getItem()?:return
                        viewModel.selectedItem = entry
                        viewModel.changeLanguage()
                    }
                }
            })

        mRecyclerView.adapter = listAdapter

        mRecyclerView.layoutManager = CustomLanguageListManager(
            applicationContext,
            1,
            listAdapter
        )

        return rootView
    }

    /**
     * Fragment再開時の処理
     *
     * Fragment再開時の処理をします。
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the view model gets this fragment's child fragment manager
        // again each time the fragment returns to the foreground.
        viewModel.registerFragmentManager(childFragmentManager)
    }

    /**
     * Viewの生成が完了したときの処理
     *
     * Viewの生成が完了したときの処理をします。
     */
    override fun onViewCreated(@NonNull view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appInfo: AppInfo = activity?.getApplication() as AppInfo
        // Fills the list from the copy saved in AppInfo, which updateLanguageList rewrites on each
        // refresh, so a rebuilt view shows the last list before any new state arrives.
        updateLanguageList(appInfo.orderList as ArrayList<InitResponse.LanguageEntry>)
    }

    companion object {
        fun newInstance(): LanguageSettingFragment {
            val fragment = LanguageSettingFragment()
            return fragment
        }
    }

    /**
     * Applicationのコンテキストを設定
     *
     * Applicationのコンテキストを設定します。
     */
    override fun onCustomAttach(activity: Activity?) {
        // The double-bang throws if this is called with a null activity.
        setApplicationContext(activity?.applicationContext!!)
    }

    /**
     * A positive answer repeats changeLanguage with the entry still held in
     * viewModel.selectedItem, and a negative answer does nothing.
     */
    override fun onPositive() {

        viewModel.changeLanguage()
    }

    override fun onNegative() {

    }

    /**
     * 言語のリストの更新
     *
     * 言語のリストの更新をします。
     */
    private fun updateLanguageList(list: ArrayList<InitResponse.LanguageEntry>) {
        val myApp: AppInfo = activity?.getApplication() as AppInfo
        // Saving the list into AppInfo first keeps it for onViewCreated when the view is rebuilt.
        myApp.setOrderList(list)
        val listAdapter:LanguageListAdapter =
            mRecyclerView.getAdapter() as LanguageListAdapter
        listAdapter.setLanguages(viewModel.toLanguageItems(list))
        // Setting the same adapter again makes the RecyclerView drop its current item views and
        // bind them afresh from the new list.
        mRecyclerView.setAdapter(listAdapter);
    }





    /**
     * 標準の問い合わせダイアログの表示
     */
    private fun showStandardDialog() {
        val dialog = ConfirmDialogFragment.Factory.create(
            DialogType.STANDARD,
            applicationContext
        )

        dialog.show(childFragmentManager)
    }

}
