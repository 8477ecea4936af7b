<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/jato" prefix="jato" %>
<jato:useViewBean className="com.meltatra.jato.example.Choices">
<html><head><title>Choices</title></head><body>
<jato:form name="choicesForm">
<p><jato:checkBox name="subscribe" label="Subscribe"/></p>
<p><jato:radioButtons name="size" layout="horizontal"/></p>
<p><jato:listBox name="color"/></p>
<p><jato:listBox name="toppings" size="3"/></p>
<jato:button name="update"/>
</jato:form>
</body></html>
</jato:useViewBean>
