/*
 * Base for tags that read from a model. getModel finds the request's ModelManager and asks it for
 * a model by class, optionally also by instance name and session lookup, all taken from tag
 * attributes.
 */
package com.meltatra.jato.taglib;

import com.meltatra.jato.ModelManager;
import com.meltatra.jato.RequestContext;
import com.meltatra.jato.model.Model;

import javax.servlet.jsp.JspException;

public class ModelFieldTagBase extends TagBase {

	//
	// Protected methods
	//

	protected Model getModel() throws JspException {
		// The request context is read from the request attribute jato.requestContext, which must
		// be set before the tag runs.
		RequestContext rc =
			(RequestContext)pageContext.getRequest().getAttribute(
				"jato.requestContext");
		ModelManager modelManager = rc.getModelManager();
		if (modelManager == null)
			throw new JspException( "Model manager is null in request context");

		Model model = null;
		try {
			// With no modelName, the manager's default instance for the class is requested. With a
			// name, lookInSession picks the three-argument lookup only when it is true.
			if (getModelName() != null) {
				boolean lookInSession =
					isTrue(getLookInSession());
				if (lookInSession) {
					model =
						modelManager.getModel(
							getModelClass(),
							getModelName(),
							lookInSession);
				} else {
					model =
						modelManager.getModel(getModelClass(), getModelName());
				}
			} else {
				model = modelManager.getModel(getModelClass());
			}
		} catch (ClassNotFoundException cnfe) {
			throw new JspWrapperException(
				"Model for class \"" + getModelClass() + "\" not found",
				cnfe);
		}

		// A null from the manager becomes a JspException naming the model, or naming [default
		// instance] when no name was given.
		if (model == null)
			throw new JspException(
				"Model \""
					+ (getModelName() != null
						? getModelName()
						: "[default instance]")
					+ "\" of type \""
					+ getModelClass()
					+ "\" could not be found in the model manager");
		return model;
	}

	//
	// Attribute accessor methods
	//

	public String getModelClass() {
		return (String) getValue("modelClass");
	}

	public void setModelClass(String value) {
		setValue("modelClass", value);
	}

	public String getModelName() {
		return (String) getValue("modelName");
	}

	public void setModelName(String value) {
		setValue("modelName", value);
	}

	public String getName() {
		return (String) getValue("name");
	}

	public void setName(String value) {
		setValue("name", value);
	}

	public String getLookInSession() {
		return (String) getValue("lookInSession");
	}

	public void setLookInSession(String value) {
		setValue("lookInSession", value);
	}
}
