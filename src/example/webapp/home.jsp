<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/jato" prefix="jato" %>
<jato:useViewBean className="com.meltatra.jato.example.Home">
<html><head><title>Home</title></head><body>
<h1 id="greeting"><jato:getFieldValue name="greeting"/></h1>
<p id="raw"><jato:getFieldValue name="greeting" escape="false"/></p>
<p id="nickname"><jato:getFieldValue name="nickname" defaultValue="(no nickname)"/></p>
<jato:setFieldValue name="count" value="0042" valueType="Integer"/>
<p id="count"><jato:getFieldValue name="count"/></p>

<p id="requestModel">Request model: <jato:getModelFieldValue modelClass="com.meltatra.jato.model.DefaultModel"
  modelName="visit" name="lastPage" defaultValue="(none)"/></p>
<p id="lastPage">Page before: <jato:getModelFieldValue modelClass="com.meltatra.jato.model.DefaultModel"
  modelName="visit" lookInSession="true" name="lastPage" defaultValue="(none)"/></p>
<jato:setModelFieldValue modelClass="com.meltatra.jato.model.DefaultModel"
  modelName="visit" lookInSession="true" name="lastPage" value="Home"/>

<jato:useContainerView name="address" fireChildDisplayEvents="true">
<p id="address"><jato:getFieldValue name="street"/>, <jato:getFieldValue name="city"/></p>
</jato:useContainerView>
<jato:useContainerView name="secretAddress" fireDisplayEvents="true" fireChildDisplayEvents="false">
<p>Vetoed address</p>
</jato:useContainerView>
<p id="current">Current view: ${currentContainerView.name}</p>

<jato:content name="notice"><p>Original notice</p></jato:content>
<jato:content name="secretContent"><p>Vetoed content</p></jato:content>
<p id="secretCode">Code: <jato:getFieldValue name="secretCode" fireDisplayEvents="true"/></p>

<jsp:include page="/footer.jsp"/>

<jato:form name="homeForm">
<jato:hidden name="token"/>
</jato:form>
<jato:image name="logo" alt="Logo"/>
<iframe <jato:frameSrc name="frame"/> width="400" height="160"></iframe>
<p><a href="Second">Second page</a> | <a href="Home?jato.showMessages=true">Show application messages</a></p>
</body></html>
</jato:useViewBean>
