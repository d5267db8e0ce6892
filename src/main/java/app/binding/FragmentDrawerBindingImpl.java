/*
 * Finds the views of the fragment_drawer layout, wires sixteen included row bindings into it and
 * keeps those rows in step with this binding. The constructor has mapBindings fill a 26-slot array
 * from the include tables and the id table. It then casts the slots into the base class fields,
 * adopts each row binding as a child and schedules a first pass. invalidateAll, executeBindings,
 * hasPendingBindings and setLifecycleOwner each forward to all sixteen children. The dirty flags
 * give bits 0 to 15 to the children's change callbacks and bit 16 to this binding itself, and no
 * variables of its own are accepted.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class FragmentDrawerBindingImpl extends FragmentDrawerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 26 slots: the root at 0, three containers at 1 to 3, sixteen included rows at 4 to 19,
        // and six views found by id at 20 to 25.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        // Slot 1 is settingsContainer, so the rows at slots 4, 5 and 6, which the constructor
        // assigns to itemFive, itemThree and itemNine, are included inside it.
        sIncludes.setIncludes(1,
            new String[]{"drawer_item", "drawer_item", "drawer_item"},
            new int[]{4, 5, 6},
            new int[]{R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item});
        // Slot 2 is aboutContainer; its eight rows fill slots 7 to 14, which the constructor
        // assigns to itemEight, itemTen, itemTwo, itemTwelve, itemSix, itemHeader, itemOne and
        // itemThirteen, in that order.
        sIncludes.setIncludes(2,
            new String[]{"drawer_item", "drawer_item", "drawer_item", "drawer_item", "drawer_item", "drawer_item", "drawer_item", "drawer_item"},
            new int[]{7, 8, 9, 10, 11, 12, 13, 14},
            new int[]{R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item});
        // Slot 3 is headerContainer; slots 15 to 18 become itemFourteen, itemEleven, itemFour and
        // itemSeven, and slot 19, the only drawer_item_version include, becomes versionItem.
        sIncludes.setIncludes(3,
            new String[]{"drawer_item", "drawer_item", "drawer_item", "drawer_item", "drawer_item_version"},
            new int[]{15, 16, 17, 18, 19},
            new int[]{R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item, R.layout.drawer_item_version});
        // Views found by id take the slots after the includes; the three title ids reach
        // informationTitleText, settingsTitleText and aboutAppTitleText through slots 20, 21 and
        // 22.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_information, 20);
        sViewsWithIds.put(R.id.title_settings, 21);
        sViewsWithIds.put(R.id.title_about_app, 22);
        sViewsWithIds.put(R.id.bottom, 23);
        sViewsWithIds.put(R.id.build, 24);
        sViewsWithIds.put(R.id.copyright_text, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 26 to match the size given to IncludedLayouts, so every index used in the casts
        // below exists.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 observable fields are reserved, one for each local field id that onFieldChange
        // handles; each cast picks its slot by index, so the indexes must agree with the include
        // and id tables above.
        super(bindingComponent, root, 16
            , (android.widget.LinearLayout) bindings[3]
            , (DrawerMenuBinding) bindings[12]
            , (DrawerItemVersionBinding) bindings[19]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (DrawerMenuBinding) bindings[13]
            , (DrawerMenuBinding) bindings[9]
            , (DrawerMenuBinding) bindings[5]
            , (DrawerMenuBinding) bindings[17]
            , (android.widget.LinearLayout) bindings[1]
            , (DrawerMenuBinding) bindings[4]
            , (DrawerMenuBinding) bindings[11]
            , (DrawerMenuBinding) bindings[18]
            , (DrawerMenuBinding) bindings[7]
            , (DrawerMenuBinding) bindings[6]
            , (DrawerMenuBinding) bindings[8]
            , (DrawerMenuBinding) bindings[16]
            , (android.widget.LinearLayout) bindings[2]
            , (DrawerMenuBinding) bindings[10]
            , (DrawerMenuBinding) bindings[14]
            , (DrawerMenuBinding) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        this.headerContainer.setTag(null);
        // Makes this binding the container of each row binding, so a rebind that a row requests is
        // routed through this binding.
        setContainedBinding(this.itemHeader);
        setContainedBinding(this.versionItem);
        setContainedBinding(this.itemOne);
        setContainedBinding(this.itemTwo);
        setContainedBinding(this.itemThree);
        setContainedBinding(this.itemFour);
        this.settingsContainer.setTag(null);
        setContainedBinding(this.itemFive);
        setContainedBinding(this.itemSix);
        setContainedBinding(this.itemSeven);
        // The root sits in slot 0 and has no public field, so it is kept privately here.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.itemEight);
        setContainedBinding(this.itemNine);
        setContainedBinding(this.itemTen);
        setContainedBinding(this.itemEleven);
        this.aboutContainer.setTag(null);
        setContainedBinding(this.itemTwelve);
        setContainedBinding(this.itemThirteen);
        setContainedBinding(this.itemFourteen);
        // Runs only after every field is set; invalidateAll then flags this binding and every
        // child for the first pass.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * All 64 bits are set at construction; the invalidateAll call in the constructor replaces this
     * with bit 16 alone.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Flags are cleared under the lock before the children run, so a change that
                // arrives during the pass sets a bit that the next pass will see.
                mDirtyFlags = 0L;
        }
        // This binding has no expressions of its own; its pass only runs each child's pending
        // bindings.
        ViewDataBinding.executeBindingsOn(itemFive);
        ViewDataBinding.executeBindingsOn(itemThree);
        ViewDataBinding.executeBindingsOn(itemNine);
        ViewDataBinding.executeBindingsOn(itemEight);
        ViewDataBinding.executeBindingsOn(itemTen);
        ViewDataBinding.executeBindingsOn(itemTwo);
        ViewDataBinding.executeBindingsOn(itemTwelve);
        ViewDataBinding.executeBindingsOn(itemSix);
        ViewDataBinding.executeBindingsOn(itemHeader);
        ViewDataBinding.executeBindingsOn(itemOne);
        ViewDataBinding.executeBindingsOn(itemThirteen);
        ViewDataBinding.executeBindingsOn(itemFourteen);
        ViewDataBinding.executeBindingsOn(itemEleven);
        ViewDataBinding.executeBindingsOn(itemFour);
        ViewDataBinding.executeBindingsOn(itemSeven);
        ViewDataBinding.executeBindingsOn(versionItem);
    }
    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first, then each child in turn; the first child with pending work
        // returns true, and false comes only when all sixteen are idle.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemFive.hasPendingBindings()) {
            return true;
        }
        if (itemThree.hasPendingBindings()) {
            return true;
        }
        if (itemNine.hasPendingBindings()) {
            return true;
        }
        if (itemEight.hasPendingBindings()) {
            return true;
        }
        if (itemTen.hasPendingBindings()) {
            return true;
        }
        if (itemTwo.hasPendingBindings()) {
            return true;
        }
        if (itemTwelve.hasPendingBindings()) {
            return true;
        }
        if (itemSix.hasPendingBindings()) {
            return true;
        }
        if (itemHeader.hasPendingBindings()) {
            return true;
        }
        if (itemOne.hasPendingBindings()) {
            return true;
        }
        if (itemThirteen.hasPendingBindings()) {
            return true;
        }
        if (itemFourteen.hasPendingBindings()) {
            return true;
        }
        if (itemEleven.hasPendingBindings()) {
            return true;
        }
        if (itemFour.hasPendingBindings()) {
            return true;
        }
        if (itemSeven.hasPendingBindings()) {
            return true;
        }
        if (versionItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10000 is 1 << 16, the bit just above the sixteen child bits 0x1 to 0x8000, so it
            // marks this binding dirty without recording a change in any child.
            mDirtyFlags = 0x10000L;
        }
        // Each child is invalidated as well, so a full refresh reaches every row before
        // requestRebind schedules the pass.
        itemFive.invalidateAll();
        itemThree.invalidateAll();
        itemNine.invalidateAll();
        itemEight.invalidateAll();
        itemTen.invalidateAll();
        itemTwo.invalidateAll();
        itemTwelve.invalidateAll();
        itemSix.invalidateAll();
        itemHeader.invalidateAll();
        itemOne.invalidateAll();
        itemThirteen.invalidateAll();
        itemFourteen.invalidateAll();
        itemEleven.invalidateAll();
        itemFour.invalidateAll();
        itemSeven.invalidateAll();
        versionItem.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Each local field id n from 0 to 15 goes to a handler that sets bit 1 << n; id 9 casts
        // the value to DrawerItemVersionBinding, the other fifteen cast it to DrawerMenuBinding,
        // and any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem0((DrawerMenuBinding) variable, variableId);
            case 1 :
                return onChangeItem1((DrawerMenuBinding) variable, variableId);
            case 2 :
                return onChangeItem2((DrawerMenuBinding) variable, variableId);
            case 3 :
                return onChangeItem3((DrawerMenuBinding) variable, variableId);
            case 4 :
                return onChangeItem4((DrawerMenuBinding) variable, variableId);
            case 5 :
                return onChangeItem5((DrawerMenuBinding) variable, variableId);
            case 6 :
                return onChangeItem6((DrawerMenuBinding) variable, variableId);
            case 7 :
                return onChangeItem7((DrawerMenuBinding) variable, variableId);
            case 8 :
                return onChangeItem8((DrawerMenuBinding) variable, variableId);
            case 9 :
                return onChangeVersionItem((DrawerItemVersionBinding) variable, variableId);
            case 10 :
                return onChangeItem10((DrawerMenuBinding) variable, variableId);
            case 11 :
                return onChangeItem11((DrawerMenuBinding) variable, variableId);
            case 12 :
                return onChangeItem12((DrawerMenuBinding) variable, variableId);
            case 13 :
                return onChangeItem13((DrawerMenuBinding) variable, variableId);
            case 14 :
                return onChangeItem14((DrawerMenuBinding) variable, variableId);
            case 15 :
                return onChangeItem15((DrawerMenuBinding) variable, variableId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so setting any variable on this binding has no effect.
        return false;
    }
    // field id 0 means any change in the included binding
    private boolean onChangeItem0(DrawerMenuBinding ItemHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, a change on local field 0 sets 0x1, and hasPendingBindings then
                    // reports true until executeBindings clears the flags.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem1(DrawerMenuBinding ItemOne, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem2(DrawerMenuBinding ItemTwo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem3(DrawerMenuBinding ItemThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem4(DrawerMenuBinding ItemFour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem5(DrawerMenuBinding ItemFive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem6(DrawerMenuBinding ItemSix, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem7(DrawerMenuBinding ItemSeven, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem8(DrawerMenuBinding ItemEight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVersionItem(DrawerItemVersionBinding VersionItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Local field 9 maps to 0x200, which is 1 << 9, keeping the rule of one bit
                    // per id.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem10(DrawerMenuBinding ItemTen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem11(DrawerMenuBinding ItemEleven, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem12(DrawerMenuBinding ItemTwelve, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem13(DrawerMenuBinding ItemThirteen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem14(DrawerMenuBinding ItemFourteen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem15(DrawerMenuBinding ItemHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Field 15 takes 0x8000, the highest child bit; 0x10000 above it is left for
                    // invalidateAll.
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    // Passes the lifecycle owner on to every included binding
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class keeps the owner for this binding first, and the sixteen children then
        // receive the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.itemFive.setLifecycleOwner(lifecycleOwner);
        this.itemThree.setLifecycleOwner(lifecycleOwner);
        this.itemNine.setLifecycleOwner(lifecycleOwner);
        this.itemEight.setLifecycleOwner(lifecycleOwner);
        this.itemTen.setLifecycleOwner(lifecycleOwner);
        this.itemTwo.setLifecycleOwner(lifecycleOwner);
        this.itemTwelve.setLifecycleOwner(lifecycleOwner);
        this.itemSix.setLifecycleOwner(lifecycleOwner);
        this.itemHeader.setLifecycleOwner(lifecycleOwner);
        this.itemOne.setLifecycleOwner(lifecycleOwner);
        this.itemThirteen.setLifecycleOwner(lifecycleOwner);
        this.itemFourteen.setLifecycleOwner(lifecycleOwner);
        this.itemEleven.setLifecycleOwner(lifecycleOwner);
        this.itemFour.setLifecycleOwner(lifecycleOwner);
        this.itemSeven.setLifecycleOwner(lifecycleOwner);
        this.versionItem.setLifecycleOwner(lifecycleOwner);
    }
}
