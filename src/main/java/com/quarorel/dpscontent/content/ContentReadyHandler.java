/*
 * Tracks whether every content item in a list has reached a required ReadyState, and tells a
 * listener when that combined condition turns true or false. Items are sorted into a ready set or
 * a pending set by comparing enum ordinals, and the handler registers itself for each item's
 * ready-to-display signal. onDispatch moves the signalling item between the sets, first re-posting
 * itself to the UI thread. updateContentShown turns a change of the pending set between empty and
 * non-empty into onShowContent or onHideContent calls carrying the key. setEnabled(false)
 * unregisters and clears both sets, and setEnabled(true) rebuilds them from the current states.
 */
package com.quarorel.dpscontent.content;

import com.quarorel.dpscontent.content.delegates.IContentLifecycle.ReadyState;
import com.quarorel.dpscontent.content.overlays.IOverlayView;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent>
{
	public interface ContentReadyListener
	{
		public void onShowContent (Object key);
		public void onHideContent (Object key);
	}

	private final ThreadUtils _threadUtils;

	private final Object _key;
	private final ContentReadyListener _listener;
	private final List<IContent> _contentList;
	private final ReadyState _readyState;
	/**
	 * An item counts as ready when its state's ordinal is at or beyond this value, so the
	 * declaration order of ReadyState defines what "ready enough" means.
	 */
	private final int _readyStateOrdinal;

	private final Set<IContent> _pendingContent = new HashSet<IContent>();
	private final Set<IContent> _readyContent = new HashSet<IContent>();
	private boolean _enabled = true;
	/**
	 * Records the last notification sent, so the listener hears only transitions and never two
	 * shows or two hides in a row.
	 */
	private boolean _contentShown = false;

	public ContentReadyHandler (Object key, List<IContent> contentList, ContentReadyListener listener, ReadyState readyState, ThreadUtils threadUtils)
	{
		_threadUtils = threadUtils;
		_key = key;
		_listener = listener;
		_contentList = contentList;
		_readyState = readyState;
		_readyStateOrdinal = readyState.ordinal();

		// Initialize our state based on the current state of the content
		for (IContent content : contentList)
		{
			ReadyState contentState = content.getLifecycleDelegate().getReadyState();
			if (contentState.ordinal() >= _readyStateOrdinal)
			{
				_readyContent.add(content);
			}
			else
			{
				_pendingContent.add(content);
			}

			// Listen for notifications of changes
			content.getLifecycleDelegate().addReadyToDisplayHandler(this);
		}

		// With an empty list the pending set is empty, so onShowContent fires from inside the
		// constructor.
		updateContentShown();
	}

	public void setEnabled (boolean enabled)
	{
		// An unchanged value returns at once, which keeps repeated calls from registering the
		// handler twice.
		if(_enabled != enabled)
		{
			_enabled = enabled;

			// Update our state based on the current state of the content
			for (IContent content : _contentList)
			{
				if (_enabled)
				{
					ReadyState contentState = content.getLifecycleDelegate().getReadyState();
					if (contentState.ordinal() >= _readyStateOrdinal)
					{
						_readyContent.add(content);
						_pendingContent.remove(content);
					}
					else
					{
						_pendingContent.add(content);
						_readyContent.remove(content);
					}

					// Listen for notifications of changes
					content.getLifecycleDelegate().addReadyToDisplayHandler(this);
				}
				else
				{
					// Stop listening for notifications of changes
					content.getLifecycleDelegate().removeReadyToDisplayHandler(this);

					// Disabling neither resets _contentShown nor notifies. On re-enabling, the
					// rebuilt sets are compared against the state shown before disabling, so only
					// a real change reaches the listener.
					_pendingContent.clear();
					_readyContent.clear();
				}
			}
			// Notify the client of the new state (if enabled)
			if(_enabled)
			{
				updateContentShown();
			}
		}
	}

	@Override
	public void onDispatch(final IContent data)
	{
		// A signal may arrive on any thread. The same call is re-posted to the UI thread so that
		// the set updates and listener callbacks happen there.
		if(!_threadUtils.isMainThread())
		{
			_threadUtils.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					onDispatch(data);
				}
			});

			return;
		}

		// Signals that arrive while the handler is disabled are ignored, including re-posted ones
		// that run after disabling.
		if(_enabled)
		{
			ReadyState readyState = data.getLifecycleDelegate().getReadyState();
			// Example: if the required state has ordinal 2, the handler is showing, and an item
			// drops to ordinal 1, the item moves to pending, the pending set becomes non-empty,
			// and onHideContent fires.
			if (readyState.ordinal() >= _readyStateOrdinal)
			{
				_readyContent.add(data);
				_pendingContent.remove(data);
			}
			else
			{
				_pendingContent.add(data);
				_readyContent.remove(data);
			}

			DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
				_key,
				readyState, _readyState, _pendingContent.size(), _readyContent.size(),
				data.getClass().getSimpleName(),
				(data instanceof IOverlayView) ?
				((IOverlayView)data).getData().id :
				null);

			updateContentShown();
		}
	}

	private void updateContentShown()
	{
		// The listener is called only on a change: shown when pending first empties, and hidden
		// when a shown group gains a pending item.
		if (_pendingContent.isEmpty())
		{
			if (!_contentShown)
			{
				_contentShown = true;
				_listener.onShowContent(_key);
			}
		}
		else if (_contentShown)
		{
			_contentShown = false;
			_listener.onHideContent(_key);
		}
	}
}
