<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/jato" prefix="jato" %>
<jato:useViewBean className="com.meltatra.jato.example.Second">
<html><head><title>Second</title></head><body>
<p id="lastPage">Page before: <jato:getModelFieldValue modelClass="com.meltatra.jato.model.DefaultModel"
  modelName="visit" lookInSession="true" name="lastPage" defaultValue="(none)"/></p>
<jato:setModelFieldValue modelClass="com.meltatra.jato.model.DefaultModel"
  modelName="visit" lookInSession="true" name="lastPage" value="Second"/>
<p><a href="Home">Home</a></p>
</body></html>
</jato:useViewBean>
