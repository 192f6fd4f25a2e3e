/*
 * Holds typed references to the RecyclerView and MaterialToolbar of the chat_content_fragment
 * layout. Every bind overload resolves to ViewDataBinding.bind, and every inflate overload
 * resolves to ViewDataBinding.inflateInternal, each with R.layout.chat_content_fragment. The
 * result is cast to this abstract type. Overloads that take no component pass null, so callers
 * only need the view or the inflater.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.videochat.R;

public abstract class ChatContentFragmentBinding extends ViewDataBinding {
   public final RecyclerView rvContent;
   public final MaterialToolbar toolbar;

   /**
    * Subclasses pass the views found in the layout; they are stored in final fields and never
    * reassigned.
    */
   protected ChatContentFragmentBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView rvContent, MaterialToolbar toolbar) {
      super(bindingComponent, root, localFieldCount);
      this.rvContent = rvContent;
      this.toolbar = toolbar;
   }

   @Deprecated
   public static ChatContentFragmentBinding bind(View view, Object component) {
      return (ChatContentFragmentBinding)ViewDataBinding.bind(component, view, R.layout.chat_content_fragment);
   }

   public static ChatContentFragmentBinding bind(View view) {
      return bind(view, (Object)null);
   }

   /**
    * No parent is given and nothing is attached, so the caller places getRoot() in the hierarchy.
    */
   public static ChatContentFragmentBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (Object)null);
   }

   /**
    * Passing attachToRoot true requires a non-null root.
    */
   public static ChatContentFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, (Object)null);
   }

   @Deprecated
   public static ChatContentFragmentBinding inflate(LayoutInflater inflater, Object component) {
      return (ChatContentFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_content_fragment, (ViewGroup)null, false, component);
   }

   @Deprecated
   public static ChatContentFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ChatContentFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_content_fragment, root, attachToRoot, component);
   }
}
