package com.quarorel.dpscontent.content;

import com.quarorel.dpscontent.content.delegates.IContentLifecycle;

/**
 * A piece of an article's content; tells through its lifecycle delegate when it can be shown.
 */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();
}
