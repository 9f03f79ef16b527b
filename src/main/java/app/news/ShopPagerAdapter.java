package app.news;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.ShopItem;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pages follow the same contract as IntroPagerAdapter: item_viewpager's root must be a
 * ConstraintLayout. Each page also loads an image resource, and the first page shows a rating
 * badge.
 */
public final class ShopPagerAdapter extends PagerAdapter {
    public final LayoutInflater inflater;
    public final ShopItem[] items;

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == ((ConstraintLayout) obj);
    }

    @Override
    public final void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((ConstraintLayout) object);
    }

    public ShopPagerAdapter(Context context, ShopItem[] shopItems) {
        this.items = shopItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup parent, int i) {
        // The view is inflated unattached and added to parent only at the end, after the image
        // load is set up.
        View inflate = this.inflater.inflate(R.layout.item_viewpager, parent, false);
        TextView textViewTitle = inflate.findViewById(R.id.label_title);
        TextView textViewDescription = inflate.findViewById(R.id.label_description);
        ImageView imageView = inflate.findViewById(R.id.imageViewMain);
        ImageView imageView2 = inflate.findViewById(R.id.ivRating);
        textViewTitle.setText(this.items[i].getTitle());
        textViewDescription.setText(this.items[i].getDescription());
        // Picks the request manager scoped to the fragment or activity that hosts the view
        h0.m_2 retriever = com.bumptech.glide.b_2.c(inflate.getContext());
        boolean backgroundThread = o0.k_2.g();
        PackageInfo info = null;
        com.bumptech.glide.m_2 requestManager;
        // When backgroundThread is true, or the context yields no Activity, the load is tied to
        // the application context instead of to a fragment or activity.
        if (!backgroundThread) {
            if (inflate.getContext() == null) {
                throw new NullPointerException("Unable to obtain a request manager for a view without a Context");
            }
            Activity activity = h0.m_2.a(inflate.getContext());
            if (activity != null) {
                boolean isFragmentActivity = activity instanceof FragmentActivity;
                h0.h_2 registrar = retriever.k;
                if (isFragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    ArrayMap<View, Fragment> supportFragmentsByView = retriever.h;
                    // The shared map is cleared before and after the walk, so no view or fragment
                    // is held between calls.
                    supportFragmentsByView.clear();
                    h0.m_2.c(supportFragmentsByView, fragmentActivity.getSupportFragmentManager().getFragments());
                    View contentView = fragmentActivity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // Climbs parents from this view toward the content view. It stops at the first
                    // view mapped to a fragment, or when the parent is not a View.
                    for (View current = inflate; !current.equals(contentView); current = (View) current.getParent()) {
                        fragment = supportFragmentsByView.get(current);
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    supportFragmentsByView.clear();
                    if (fragment != null) {
                        // A fragment without a context cannot scope a load, so this fails
                        // immediately.
                        if (fragment.getContext() == null) {
                            throw new NullPointerException("You cannot start a load on a fragment before it is attached or after it is destroyed");
                        }
                        if (o0.k_2.g()) {
                            requestManager = retriever.f(fragment.getContext().getApplicationContext());
                        } else {
                            if (fragment.getActivity() != null) {
                                fragment.getActivity();
                                registrar.a();
                            }
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.j(fragment.getContext(), childFragmentManager, fragment, fragment.isVisible());
                        }
                    } else {
                        requestManager = retriever.g(fragmentActivity);
                    }
                } else {
                    ArrayMap<View, android.app.Fragment> fragmentsByView = retriever.i;
                    fragmentsByView.clear();
                    retriever.b(activity.getFragmentManager(), fragmentsByView);
                    View contentView = activity.findViewById(android.R.id.content);
                    android.app.Fragment fragment = null;
                    for (View current = inflate; !current.equals(contentView); current = (View) current.getParent()) {
                        fragment = fragmentsByView.get(current);
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    fragmentsByView.clear();
                    // This mirrors the support branch for platform fragments, which need an
                    // attached Activity rather than a Context.
                    if (fragment == null) {
                        requestManager = retriever.e(activity);
                    } else {
                        if (fragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!o0.k_2.g()) {
                            if (fragment.getActivity() != null) {
                                fragment.getActivity();
                                registrar.a();
                            }
                            android.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.d(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                        } else {
                            requestManager = retriever.f(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                requestManager = retriever.f(inflate.getContext().getApplicationContext());
            }
        } else {
            requestManager = retriever.f(inflate.getContext().getApplicationContext());
        }
        Integer image = this.items[i].getImage();
        Context requestContext = requestManager.d;
        com.bumptech.glide.b_2 glide = requestManager.c;
        com.bumptech.glide.l_2 builder = new com.bumptech.glide.l_2<>(glide, requestManager, Drawable.class, requestContext);
        com.bumptech.glide.l_2 loadBuilder = builder.z(image);
        // Signs the resource load with the app version and the current night mode
        Context context = builder.C;
        String packageName = context.getPackageName();
        ConcurrentHashMap versionKeys = n0.b_2.a;
        s.f_2 versionKey = (s.f_2) versionKeys.get(packageName);
        // The version key is cached per package name, so the package lookup below runs only on a
        // miss.
        if (versionKey == null) {
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            }
            // Without package info a random UUID is used instead of the version code, so that key
            // cannot match one computed in another process.
            String version = info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
            n0.d_2 newKey = new n0.d_2(version);
            // If two threads race, putIfAbsent keeps the first stored key, and the other thread
            // adopts that key instead of its own.
            versionKey = (s.f_2) versionKeys.putIfAbsent(packageName, newKey);
            if (versionKey == null) {
                versionKey = newKey;
            }
        }
        // 0x30 is Configuration.UI_MODE_NIGHT_MASK and keeps only the night bits: 0x20 in night
        // mode and 0x10 otherwise. Switching theme therefore changes the signature.
        int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
        n0.a_2 signature = new n0.a_2(nightMode, versionKey);
        loadBuilder.t((k0.f_2) new k0.f_2().m(signature)).x(imageView);
        // Only the first page shows the rating badge. Other pages keep the layout's own visibility
        // for it.
        if (i == 0) {
            imageView2.setVisibility(View.VISIBLE);
        }
        parent.addView(inflate);
        return inflate;
    }
}
