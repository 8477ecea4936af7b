package com.meltatra.jato.taglib;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.TiledView;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.event.JspDisplayEvent;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

/**
 *
 * Tag handler for the UseTiledView custom tag.
 *
 */
public class UseTiledViewTag extends TagBase
	implements BodyTag, ContainerViewTag {

	////////////////////////////////////////////////////////////////////////////
	// Constants				
	////////////////////////////////////////////////////////////////////////////

	private static final String BODY_CONTENT_PARAM_NAME = "bodyContent";

	////////////////////////////////////////////////////////////////////////////
	// Instance variables	
	////////////////////////////////////////////////////////////////////////////

	/** The body content */
	private BodyContent bodyContent = null;

	/** Holds reference to the parent's container view (if there is one) */
	private ContainerView prevView;

	/** The displayed flag */
	private boolean displayed = false;

	/** Set once the start tag pushed the view, so the end tag pops only what was pushed */
	private boolean pushed = false;

	/** Request completion raised while the start tag or a later tile was processed */
	private CompleteRequestException abortedException;


	////////////////////////////////////////////////////////////////////////////
	// Public methods							
	////////////////////////////////////////////////////////////////////////////

	/*-------------------------------------------------------------------*/
	/** Resets the tag handler for reuse */
	public void reset() {
		// Clears per-use state, since a pooled handler may be reused. A stale abortedException
		// would otherwise be rethrown by the next doEndTag, and a stale displayed flag would fire
		// endDisplay for a declined view.
		super.reset();
		bodyContent = null;		
		displayed = false;		
		pushed = false;
		prevView = null;
		abortedException = null;
	}

	/*-------------------------------------------------------------------*/
	/** Rendering routine; invoked at the start tag */
	public int doStartTag() throws JspException {
		// Reset the state of this tag
		reset();

		// A CompleteRequestException raised anywhere in the start tag is held rather than thrown.
		// Returning SKIP_BODY lets doEndTag run, rethrow it and run its cleanup.
		try {
			// Trap the begin display event
			if (! fireBeginDisplayEvent()) {
				// Disable rendering of this child
				displayed = false;
				// With displayed false, doEndTag fires no endDisplay and writes no output for this
				// view.
				return SKIP_BODY;
			}

			// Get the container view
			ContainerView parentContainer = getParentContainerView();

			// Lookup the child view with the name of this tag
			View child = parentContainer.getChild(getName());

			// Sanity check the type of the child class
			checkChildType(child, TiledView.class);
				
			// Cast it
			TiledView tiledView = (TiledView)child;
			
			// Register this tag as the tag handler of this container view
			setContainerView(tiledView);

			// Check for scripting variable id
			if (getId() != null) {
				// Set page context attribute with specified id
				pageContext.setAttribute(getId(), tiledView);
			}
			else {
				// Set page context attribute with name of tag
				pageContext.setAttribute(getName(), tiledView);
			}

			// Update JSTL scoped variable lookups
			prevView = pushContainerView(tiledView);

			// Propogate the parent (if one exists) into the body
			pushPageletContainerViewTag();
			
			// Propogate the fire child display events indicator
			if (getFireChildDisplayEvents() != null) {
				// Pushed only when the attribute is set; doEndTag pops under the same condition,
				// so the two checks must stay identical.
				pushContextValue("fireChildDisplayEvents",
					getFireChildDisplayEvents());
			}
			pushed = true;

			// Optionally update the maximum number of tiles to display
			if (getMaxTiles() != null) {
				// getMaxTilesInt parses the raw string, so a non-numeric value throws
				// NumberFormatException out of the tag.
				tiledView.setMaxDisplayTiles(getMaxTilesInt());
			}


			// Call the beginDisplay() event of the container view
			try {
				// Fired after the view is registered and pushed, so the view is already reachable
				// by the tag and page scope when beginDisplay runs.
				tiledView.beginDisplay(new JspDisplayEvent(
					this, getPageContext()));
			}
			catch (ModelControlException mce) {
				throw new JspWrapperException("Exception occurred invoking " +
					"the beginDisplay() event on container view \"" +
					tiledView.getName() + "\"", mce);
			}

			// Call on the view to be reset
			try {
				// By default, the view is reset
				if (isReset() == null || isTrue(isReset())) {
					// An absent 'reset' attribute counts as true. Any value isTrue rejects keeps
					// the current tile index, so iteration continues from where it stands.
					tiledView.resetTileIndex();
				}
			}
			catch (ModelControlException mce) {
				throw new JspWrapperException("Exception occurred invoking " +
					"the resetTileIndex() method on tiled view \"" +
					tiledView.getName() + "\"", mce);
			}

			// Skip the body unless there's a tile to show
			try {
				// The first nextTile() decides whether the body runs at all. Buffering collects
				// the body so doEndTag can pass it through the end display event before writing
				// it.
				if (tiledView.nextTile()) {
					displayed = true;
					return EVAL_BODY_BUFFERED;
				}
				else {
					// Still marked displayed with zero tiles, so endDisplay fires and the end
					// display event sees an empty body.
					displayed = true;
					return SKIP_BODY;
				}
			}
			catch (ModelControlException mce) {
				throw new JspWrapperException("Exception occurred invoking " +
					"the nextTile() method on tiled view \"" +
					tiledView.getName() + "\"", mce);
			}

			
		}
		catch (CompleteRequestException cre) {
			// Held until doEndTag, which rethrows it into its own handler.
			this.abortedException = cre;
			return SKIP_BODY;
		}
	}

	/*-------------------------------------------------------------------*/
	
	/** Pre-body routine; invoked before processing the first tile */
	public void doInitBody() throws JspException {
		// NOOP
	}
	
	/*-------------------------------------------------------------------*/
	
	/** Post-body routine; invoked once per tile */
	public int doAfterBody() throws JspException {
		// Advance to the next tile
		TiledView tiledView = (TiledView)getContainerView();

		// Each true from nextTile() repeats the body. All tiles' output collects in the same
		// buffered body content, which doEndTag reads once.
		try {
			// Determine if there are any more tiles to display
			if (tiledView.nextTile()) {
				return EVAL_BODY_AGAIN;
			}
			else {
				// Exit the loop by skipping the body (default behaviour)
				return SKIP_BODY;
			}
		}
		catch (ModelControlException mce) {
			throw new JspWrapperException("Exception occurred invoking " +
				"the nextTile() method on tiled view \"" +
				tiledView.getName() + "\"", mce);
		} 

		catch (CompleteRequestException cre) {
			// Held until doEndTag, which rethrows it to abort remaining rendering; only
			// doEndTag may skip the page.
			abortedException = cre;
			return SKIP_BODY;
		}

	}

	/*-------------------------------------------------------------------*/

	/** End tag handler */
	public int doEndTag() throws JspException {
		try {
			// If the start tag or a later tile completed the request abruptly,
			// propagate the exception to force it to end
			if (abortedException != null) {				
				// Rethrown so the catch below records it, and the finally block still undoes the
				// pushes.
				throw abortedException;
			}
						
			// Do not fire end events if no display took place (ie. the
			// begin display event declined it)
			if (displayed) {
				// endDisplay runs before the body is read and before the parent's end display
				// event fires.
				getContainerView().endDisplay(new JspDisplayEvent(
					this, getPageContext()));

				// Get the body content
				String body = "";
				// Null when the body was never evaluated, e.g. zero tiles, which leaves the body
				// as "".
				BodyContent content = getBodyContent();
				if (content != null) {
					body = content.getString();
				}
								
				// Fire the parent's child display event
				body = fireEndDisplayEvent(body);

				// Write the output (if any)
				writeOutput(body);
			}
			
			return EVAL_PAGE;
			
		}
		catch (CompleteRequestException cre) {
			// Marks the request as completed by a display event so the rest of the page is
			// skipped.
			getRequestContext().getRequest().setAttribute (
				ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);				
						
			// Abort remaining rendering
			return SKIP_PAGE;						
		}
		finally {
			// Nothing is popped when the start tag pushed nothing
			if (pushed) {
				// Restore JSTL scoped variable lookups
				popContainerView(prevView);
				// Cleared so a reused handler never restores a stale view.
				prevView = null;

				// Remove the parent tag, if one was added
				popPageletContainerViewTag();

				// Remove the fireChildDisplayEvents indicator, if set
				if (getFireChildDisplayEvents() != null) {
					popContextValue("fireChildDisplayEvents");
				}
			}
		}
	}

	/*-------------------------------------------------------------------*/
	
	/** Returns a reference to the page context */
	public PageContext getPageContext() {
		return pageContext;
	}
	
	/*-------------------------------------------------------------------*/
	
	/** Returns the bodyContent object */
	public BodyContent getBodyContent() {
		return bodyContent;
	}
	
	/*-------------------------------------------------------------------*/

	/**
	 *
	 * Set method that sets the bodyContent object
	 * <p>
	 *
	 * NOTE: This method must be made public since it's declared by the
	 * BodyTag interface which extends from Tag.
	 *
	 */
	
	public void setBodyContent(BodyContent value) {
		this.bodyContent = value;
	}

	/*-------------------------------------------------------------------*/
	
	/**
	 *
	 * Returns a reference to the container view created and associated
	 * with this tag.
	 *
	 */

	public ContainerView getContainerView() {
		// Held in the value map under "containerView"; doAfterBody and doEndTag read it back from
		// there.
		return (ContainerView)getValue("containerView");
	}

	/*-------------------------------------------------------------------*/
	
	/**
	 *
	 * Sets the container view created and associated with this tag.
	 *
	 */

	protected void setContainerView(ContainerView value) {
		setValue("containerView", value);
	}

	/*-------------------------------------------------------------------*/
	
	/**
	 *
	 * Returns an indicator that tags within the body should
	 * dispatch child tag display events.  If uninitialized, a walk up the
	 * tag hierarchy is done to find the first tag instance that has set
	 * this tag and returns its value.  If no tag has set this property,
	 * the default is <tt>false</tt>.
	 *
	 */

	public boolean shouldFireChildDisplayEvents() throws JspException {
		// This tag's own attribute wins. Otherwise the nearest enclosing container-view tag
		// decides, and with none the answer is false.
		if (getFireChildDisplayEvents() != null) {
			return isTrue(getFireChildDisplayEvents());
		}

		ContainerViewTag tag = getParentContainerViewTag();
		if (tag != null) {
			return tag.shouldFireChildDisplayEvents();
		}
		else {
			return false;
		}
	}

	/*-------------------------------------------------------------------*/
	//
	//  PROPERTY: type
	//
	/*-------------------------------------------------------------------*/

	/** The unexpanded 'type' attribute */
	public String getType() {
		return (String)getValue("type");
	}
      
	/*-------------------------------------------------------------------*/

	/** Property set method */
	public void setType(String value) {
		setValue("type", value);
	}


	/*-------------------------------------------------------------------*/
	//
	//  PROPERTY: maxTiles
	//
	/*-------------------------------------------------------------------*/

	/** The unexpanded 'maxTiles' attribute */
	public String getMaxTiles() {
		return (String)getValue("maxTiles");
	}
      
	/*-------------------------------------------------------------------*/

	/** Property set method */
	public void setMaxTiles(String value) {
		setValue("maxTiles", value);
	}

	/*-------------------------------------------------------------------*/
	
	/** Returns the expanded integer 'maxTiles' attribute */
	protected int getMaxTilesInt() {
		String value = getMaxTiles();
		// Only called when maxTiles is non-null. "5" gives 5; " 5" or "five" throws
		// NumberFormatException.
		return new Integer (value).intValue();
	}

	/*-------------------------------------------------------------------*/
	//
	//  PROPERTY: fireChildDisplayEvents
	//
	/*-------------------------------------------------------------------*/

	/** The unexpanded 'fireChildDisplayEvents' attribute */
	public String getFireChildDisplayEvents() {
		return (String)getValue("fireChildDisplayEvents");
	}
      
	/*-------------------------------------------------------------------*/

	/** Property set method */
	public void setFireChildDisplayEvents(String value) {
		setValue("fireChildDisplayEvents", value);
	}
	
	
	/*-------------------------------------------------------------------*/
	//
	//  PROPERTY: reset
	//
	/*-------------------------------------------------------------------*/
	
	public String isReset() {
		// Returns the raw string, not a boolean; null means the default, which resets the tile
		// index.
		return (String)getValue("reset");
	}
	
	/*-------------------------------------------------------------------*/
	
	public void setReset(String value) {
		setValue("reset", value);
	}
	
}
