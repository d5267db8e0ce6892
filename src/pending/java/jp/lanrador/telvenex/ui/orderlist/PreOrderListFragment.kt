package jp.lanrador.telvenex.ui.orderlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.dialog2.DialogFactory
import app.dialog2.Logger
import kotlinx.coroutines.launch

/**
 * 注文一覧 / カート一覧リスト画面
 */
class PreOrderListFragment : Fragment() {

    private val viewModel: OrderListViewModel by activityViewModels()

    private fun loadOrderList() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each call adds one more observer. All observers are tied to the view lifecycle and
            // are removed when the view is destroyed. Every emission replaces the list with the
            // latest orders.
            viewModel.orderList.observe(viewLifecycleOwner) {
                setListData(it.orders)
            }
        }
    }

    class OrderListPermissionCallback(
        private val activity: OrderListActivity?,
        private val fragment: PreOrderListFragment
    ) : BaseActivity.PermissionCallback {
        /**
         * @param permissions リクエストを送ったパーミッション
         * @param grantResults 各パーミッションに対するリクエスト結果
         */
        override fun onResult(
            result: BaseActivity.PermissionResult?,
            permissions: Array<String>,
            grantResults: IntArray
        ) {

            activity?.let {
                Logger.logError("requestPermissionsWithResult:$result")
                Logger.logError(
                    "\u25a0searchAndDismiss:"
                )
                // Whatever the result, the permission confirmation dialog is looked up by its
                // class simple name as tag and removed.
                DialogFactory.instance.removeFragment(
                    fragment.parentFragmentManager, DialogFactory.PermissionConfirmDialog::class.java.simpleName
                )

                when (result) {
                    BaseActivity.PermissionResult.GRANTED -> {}
                    BaseActivity.PermissionResult.DENIED -> {}
                    BaseActivity.PermissionResult.DENIED_CONTINUE -> {}
                    else -> {}
                }
            }
        }
    }
}
